/* Stand-in for com.gl.an.EventTracker (leritas analytics wrapper). */
package com.gl.an;

import mobi.zennora.toolboxlibrary.analytics.EventLogger;

/** Sends events to the app's EventLogger. */
public class EventTracker {
    public static void track(String event) {
        EventLogger.logEvent(event, null);
    }

    public static void trackValue(String event, String value) {
        EventLogger.logEvent(event, value);
    }
}
