/* Stand-in for mobi.zennora.adlibrary.util.AdLog (ad mediation SDK's logger). */
package mobi.zennora.adlibrary.util;

import android.util.Log;

/**
 * Writes to the Android log.
 */
public class AdLog {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
