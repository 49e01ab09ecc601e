/* Stand-in for com.gl.an.StatsReporter (leritas analytics wrapper). */
package com.gl.an;

import android.content.Context;

import mobi.zennora.toolboxlibrary.analytics.EventLogger;

/** Sends events to the app's EventLogger. */
public class StatsReporter {
    public static void logEvent(String event, String property, Long value) {
        EventLogger.logEvent(event, property, value);
    }

    public static void logStatus(Context context, String event, String status) {
        EventLogger.logEvent(event, status);
    }
}
