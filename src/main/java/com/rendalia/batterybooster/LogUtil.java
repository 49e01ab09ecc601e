package com.rendalia.batterybooster;

import android.util.Log;

/**
 * Debug logging for the charging overlay.
 */
public class LogUtil {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
