package mobi.melvono.boostball.utils;

import android.util.Log;

/**
 * The boost ball's log.
 */
public class DebugLog {
    private static final String TAG = "BoostBall";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
