/* Stand-in for mobi.melvono.adlibrary.internal.ad.adapter.AdAdapter (in-house ad SDK): the base of
 * one ad network's adapter, such as the tree's VkNativeAdAdapter. */
package mobi.melvono.adlibrary.internal.ad.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import mobi.melvono.adlibrary.internal.ad.IAd;
import mobi.melvono.adlibrary.internal.ad.OnAdLoadListener;
import mobi.melvono.adlibrary.internal.ad.bean.AdNode;

/**
 * Loads one ad through a network and reports to onAdLoadlistener. The stand-in fetches no
 * images: a download with a listener answers failure on the main thread.
 */
public abstract class AdAdapter implements IAd {
    protected OnAdLoadListener onAdLoadlistener;

    public AdAdapter(Context context) {
    }

    /** Told how an image download ended. */
    public interface ImageDownloadListener {
        void onLoadingComplete(String imageUri, Bitmap loadedImage);

        void onLoadingFailed(String imageUri, int failReason);
    }

    protected void downloadImage(String url) {
    }

    protected void downloadImage(final String url, final ImageDownloadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadingFailed(url, 0);
            }
        });
    }

    public abstract void loadAd(int index);

    public abstract int getAdType();

    public abstract String getIconUrl();

    public abstract void setOnAdTouchListener(View.OnTouchListener listener);

    public abstract AdNode getAdNode();

    public abstract void showCustomAdView();
}
