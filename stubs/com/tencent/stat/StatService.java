/* Stand-in for Tencent MTA analytics (com.tencent.stat), not on Maven Central. */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Properties;

/**
 * Records what the app reports in the log under "StatService"; nothing is sent anywhere.
 */
public class StatService {
    private static final String TAG = "StatService";

    public static boolean startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
        Log.i(TAG, "start " + appKey + " " + sdkVersion);
        // Always true here, unlike MTA, which can throw when it fails to start.
        return true;
    }

    public static void trackCustomEvent(Context context, String event, String... args) {
        // Only logged; MTA sends events.
        Log.i(TAG, "event " + event + " " + Arrays.toString(args));
    }

    public static void trackCustomKVEvent(Context context, String event, Properties properties) {
        Log.i(TAG, "kv " + event + " " + properties);
    }

    public static void trackCustomBeginKVEvent(Context context, String event, Properties properties) {
        Log.i(TAG, "begin " + event + " " + properties);
    }

    public static void trackCustomEndKVEvent(Context context, String event, Properties properties) {
        Log.i(TAG, "end " + event + " " + properties);
    }
}
