/* Stand-in for the in-house ad mediation SDK mobi.melvono.adlibrary (AdManager), which can't be had. */
package mobi.melvono.adlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import mobi.melvono.adlibrary.internal.ad.Ad;
import mobi.melvono.adlibrary.internal.ad.AdError;
import mobi.melvono.adlibrary.internal.ad.OnAdLoadListener;
import mobi.melvono.adlibrary.internal.ad.bean.AdNode;
import mobi.melvono.adlibrary.internal.utils.MyLog;

/**
 * Plain ad manager: every load answers "no fill" to the caller's listener on the main thread,
 * and nothing is ever cached.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void loadAd(Context context, Ad ad, OnAdLoadListener listener) {
        loadAd(context, ad == null ? null : ad.getAdId(), listener);
    }

    public void loadAd(Context context, final String adId, final OnAdLoadListener listener) {
        MyLog.d(MyLog.TAG, "loadAd " + adId + ": no fill");
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLoadFailed(new AdError(adId, "NO_FILL"));
            }
        });
    }

    public boolean isAdReady(String adId) {
        return false;
    }

    public boolean hasCachedAd(String adId) {
        return false;
    }

    /** No gift ad is configured, so there is no icon to show. */
    public String getGiftIcon(Context context) {
        return null;
    }

    public String getCachedGifUrl(Context context) {
        return null;
    }

    /** No ad config is loaded, so no placement has a node. */
    public AdNode getAdNode(Context context, String placement) {
        return null;
    }
}
