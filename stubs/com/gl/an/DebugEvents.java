/* Stand-in for com.gl.an.DebugEvents (leritas events). */
package com.gl.an;

/** Debug-mode events. */
public class DebugEvents {
    /** The debug mode was turned on or off. */
    public static class ModeChangedEvent {
        public final boolean enabled;

        public ModeChangedEvent(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
