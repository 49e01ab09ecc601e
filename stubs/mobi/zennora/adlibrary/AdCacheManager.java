/* Stand-in for mobi.zennora.adlibrary.AdCacheManager (ad mediation SDK's static API). */
package mobi.zennora.adlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import mobi.zennora.adlibrary.util.AdLog;

/**
 * Plain ad loader: every load answers "no fill" to the caller's listener on the main thread, and
 * the cache is always empty.
 */
public class AdCacheManager {
    /** The error code a load fails with when no ad is available. */
    public static final int ERROR_NO_FILL = 1;
    private static final String TAG = "AdCacheManager";

    public static void init(Context context, String appKey) {
        AdLog.log(TAG, "init " + appKey);
    }

    public static void preload(AdData adData) {
        AdLog.log(TAG, "preload " + adData + ": no fill");
    }

    public static boolean isCacheEmpty(AdData adData) {
        return true;
    }

    public static void loadAd(AdData adData, final AdListener listener) {
        AdLog.log(TAG, "load " + adData + ": no fill");
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onViewLoadFailed(ERROR_NO_FILL);
            }
        });
    }

    public static void loadNativeAd(AdData adData, AdListener listener) {
        loadAd(adData, listener);
    }

    public static void loadFullScreenAd(AdData adData, AdListener listener) {
        loadAd(adData, listener);
    }

    /**
     * The SDK's say on the battery overlay; 0 lets the app show it. The stand-in has no ad of its
     * own to put there, so it always leaves the overlay to the app.
     */
    public static int getBatteryState() {
        return 0;
    }
}
