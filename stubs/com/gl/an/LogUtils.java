/* Stand-in for com.gl.an.LogUtils (leritas log helper). */
package com.gl.an;

import android.util.Log;

/** Logs to logcat. */
public class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }
}
