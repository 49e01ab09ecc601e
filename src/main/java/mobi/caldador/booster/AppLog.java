/*
 * All public methods write one line under the same tag and differ only in priority. log, debug and
 * logDebug write at debug level, info and logInfo at info level, print at verbose level, and
 * recordLaunch at info level with a fixed prefix.
 */
package mobi.caldador.booster;

import android.util.Log;

/**
 * The app's log: every overload writes its parts, space separated, to logcat under "Booster".
 */
public class AppLog {
    private static final String TAG = "Booster";

    public static void log(Object... parts) {
        Log.d(TAG, join(parts));
    }

    public static void debug(Object... parts) {
        Log.d(TAG, join(parts));
    }

    public static void logDebug(Object... parts) {
        Log.d(TAG, join(parts));
    }

    public static void info(Object... parts) {
        Log.i(TAG, join(parts));
    }

    public static void logInfo(Object... parts) {
        Log.i(TAG, join(parts));
    }

    public static void print(Object... parts) {
        Log.v(TAG, join(parts));
    }

    public static void recordLaunch(String packageName, String url) {
        Log.i(TAG, "launch " + packageName + " " + url);
    }

    /**
     * append(Object) prints a null part as null, and an empty call gives an empty line. A space
     * goes in only once the text is non-empty, so the parts "" and "a" give "a" with no leading
     * space.
     */
    private static String join(Object[] parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(part);
        }
        return text.toString();
    }
}
