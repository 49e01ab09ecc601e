/* Stand-in for myTarget's native ad (com.my.target.nativeads.NativeAd), an ad SDK. */
package com.my.target.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.my.target.nativeads.banners.NativePromoBanner;

/**
 * A native ad for one slot. The stand-in never fills: load() answers onNoAd on the main thread,
 * and there is no banner.
 */
public class NativeAd {
    private NativeAdListener listener;

    public NativeAd(int slotId, Context context) {
    }

    /** Told how a load ended and when the ad is clicked. */
    public interface NativeAdListener {
        void onLoad(NativeAd ad);

        void onNoAd(String reason, NativeAd ad);

        void onClick(NativeAd ad);
    }

    public void setAutoLoadImages(boolean autoLoad) {
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Never fetches: always onNoAd, where myTarget calls onLoad for a filled ad.
     */
    public void load() {
        final NativeAdListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onNoAd("No ad", NativeAd.this);
            }
        });
    }

    public NativePromoBanner getBanner() {
        // Always null; myTarget gives the loaded banner.
        return null;
    }

    public void registerView(View view) {
    }
}
