/* Stand-in for Tencent Bugly crash reporting (com.tencent.bugly.crashreport). */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Records the crash-reporting set-up in the log under "CrashReport"; nothing is sent anywhere.
 */
public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean debug) {
        // Only logs; Bugly itself starts crash collection.
        Log.i("CrashReport", "init " + appId + " debug=" + debug);
    }
}
