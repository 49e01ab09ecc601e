/*
 * Singleton whose hooks only write debug log lines tagged AppLockerAnalytics, naming the activity
 * class or the event.
 */
package com.mobile.applocker.common;

import android.app.Activity;
import android.util.Log;

/**
 * The app locker's analytics hook: screen starts/stops and events, written to the log.
 */
public class AnalyticsManager {
    private static final String TAG = "AppLockerAnalytics";
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void onActivityStart(Activity activity) {
        // Logs the class's simple name, without the package prefix.
        Log.d(TAG, "start " + activity.getClass().getSimpleName());
    }

    public void onActivityStop(Activity activity) {
        Log.d(TAG, "stop " + activity.getClass().getSimpleName());
    }

    public void logEvent(String event, String label, Long value) {
        Log.d(TAG, "event " + event);
    }
}
