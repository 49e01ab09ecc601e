/* Stand-in for com.gl.an.BoostSettingChangedEvent (leritas events). */
package com.gl.an;

/** The scheduled-boost settings have, or no longer have, unsaved changes. */
public class BoostSettingChangedEvent {
    private final boolean changes;

    public BoostSettingChangedEvent(boolean changes) {
        this.changes = changes;
    }

    public boolean hasChanges() {
        return changes;
    }
}
