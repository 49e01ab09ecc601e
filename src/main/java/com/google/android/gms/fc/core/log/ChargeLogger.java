/*
 * Writes the SDK's info and debug messages to the Android log under one tag.
 */
package com.google.android.gms.fc.core.log;

import android.util.Log;

/**
 * Log output of the charge-screen SDK.
 */
public class ChargeLogger {
    private static final String TAG = "FastCharge";

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void infof(String format, Object... args) {
        // Formats before logging, so a format that does not match its arguments throws here.
        Log.i(TAG, String.format(format, args));
    }
}
