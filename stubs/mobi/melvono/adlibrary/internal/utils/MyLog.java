/* Stand-in for mobi.melvono.adlibrary.internal.utils.MyLog (in-house ad SDK's logger). */
package mobi.melvono.adlibrary.internal.utils;

import android.util.Log;

/**
 * Writes to the Android log.
 */
public class MyLog {
    public static final String TAG = "AD_SDK";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
