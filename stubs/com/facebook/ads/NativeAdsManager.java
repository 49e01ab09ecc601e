/* Stand-in for Facebook Audience Network 4.x (com.facebook.ads.NativeAdsManager), an ad SDK. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads several native ads at once. The stand-in never fills: loadAds answers onAdError with
 * "No Fill" on the main thread, and the count stays 0.
 */
public class NativeAdsManager {
    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    /** Told how a load ended. */
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Always reports No Fill and loads nothing, unlike Audience Network, which requests up to
     * numAdsRequested ads.
     */
    public void loadAds() {
        final Listener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onAdError(AdError.NO_FILL);
            }
        });
    }

    public int getUniqueNativeAdCount() {
        return 0;
    }
}
