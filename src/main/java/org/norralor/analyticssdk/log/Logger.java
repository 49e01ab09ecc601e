/*
 * Writes each message at debug level under the tag "analyticssdk".
 */
package org.norralor.analyticssdk.log;

import android.util.Log;

/**
 * The SDK's debug log.
 */
public class Logger {

    public static void log(String message) {
        Log.d("analyticssdk", message);
    }
}
