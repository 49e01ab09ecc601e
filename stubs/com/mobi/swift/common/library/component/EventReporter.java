/* Stand-in for the maker's analytics component (com.mobi.swift.common.library.component), not published anywhere. */
package com.mobi.swift.common.library.component;

import android.content.Context;
import android.util.Log;

/**
 * Records analytics events in the log; nothing is sent anywhere.
 */
public class EventReporter {
    private static EventReporter instance;

    public static synchronized EventReporter getInstance(Context context) {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    public void reportEvent(String event, String key, Long value) {
        Log.i("EventReporter", "event " + event + " " + key + "=" + value);
    }

    public void reportValueEvent(String event, String key, Long value) {
        Log.i("EventReporter", "value " + event + " " + key + "=" + value);
    }
}
