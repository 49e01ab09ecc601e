/* Stand-in for com.gl.an.EventDispatcher (leritas event bus). */
package com.gl.an;

import org.greenrobot.eventbus.EventBus;

/** The app's one EventBus, so its events reach the app's subscribers. */
public class EventDispatcher {
    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
