/* Stand-in for Facebook Audience Network 4.x (com.facebook.ads.NativeAd), an ad SDK. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * A native ad for one placement. The stand-in never fills: loadAd answers onError with "No Fill"
 * on the main thread, and every content getter gives null.
 */
public class NativeAd implements Ad {
    private AdListener adListener;

    public NativeAd(Context context, String placementId) {
    }

    /** Which media to cache before the load reports success. */
    public enum MediaCacheFlag {
        ALL
    }

    /** An ad image by URL. */
    public abstract static class Image {
        public abstract String getUrl();
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(MediaCacheFlag flag) {
        final AdListener l = adListener;
        if (l == null) {
            return;
        }
        // Posts No Fill to the main thread on every call; Audience Network instead requests an ad
        // over the network.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(NativeAd.this, AdError.NO_FILL);
            }
        });
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdSubtitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }

    /**
     * Registers no click or impression tracking here, unlike Audience Network.
     */
    public void registerViewForInteraction(View view) {
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    public void unregisterView() {
    }
}
