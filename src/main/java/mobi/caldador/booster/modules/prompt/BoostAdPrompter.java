/*
 * Starts a fresh load, not preloaded, for placement "20001" on each call, and shows the ad only if
 * it comes back as an interstitial while the activity is still alive.
 */
package mobi.caldador.booster.modules.prompt;

import android.app.Activity;

import mobi.melvono.adlibrary.AdManager;
import mobi.melvono.adlibrary.internal.ad.Ad;
import mobi.melvono.adlibrary.internal.ad.AdError;
import mobi.melvono.adlibrary.internal.ad.IAd;
import mobi.melvono.adlibrary.internal.ad.OnAdLoadListener;
import mobi.melvono.adlibrary.internal.ad.WrapInterstitialAd;

/**
 * The ad prompt after a boost: asks for the result page's placement (20001) and shows it when an
 * interstitial comes back; no fill shows nothing.
 */
public class BoostAdPrompter {

    public static void show(final Activity activity) {
        Ad ad = new Ad.Builder(activity, "20001").isPreLoad(false).build();
        AdManager.getInstance().loadAd(activity, ad, new OnAdLoadListener() {
            // The other results, failure included, are ignored.
            @Override
            public void onLoad(IAd ad) {
            }

            @Override
            public void onLoadFailed(AdError error) {
            }

            @Override
            public void onLoadInterstitialAd(WrapInterstitialAd interstitialAd) {
                // The load finishes later, so the activity may already be finishing; showing is
                // skipped then.
                if (!activity.isFinishing()) {
                    interstitialAd.show();
                }
            }
        });
    }
}
