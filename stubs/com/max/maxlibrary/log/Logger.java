/* Stand-in for the "max" usage-access library's logger (com.max.maxlibrary.log), not published anywhere. */
package com.max.maxlibrary.log;

import android.util.Log;

/**
 * The library's log: writes to logcat under "MaxLibrary" while debug output is switched on.
 */
public class Logger {
    private static boolean debugEnabled;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void log(String message) {
        if (debugEnabled) {
            Log.d("MaxLibrary", message);
        }
    }
}
