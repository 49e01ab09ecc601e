/* Stand-in for the APX native ad SDK's entry point (nativesdk.ad.adsdk, obfuscated name a_2). */
package nativesdk.ad.adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import nativesdk.ad.adsdk.app.e;

/**
 * Starts the SDK and requests raw ads. The stand-in never fills: it answers the listener with a
 * failure on the main thread.
 */
public class a_2 {
    /** Error code the listener gets when no ad is available. */
    private static final int NO_FILL = 1;

    public static void a(Context context, String appId, String subId, int count, int adType, String market, final e listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NO_FILL);
                listener.onLoadRawDataFail(new Error("no fill"));
            }
        });
    }
}
