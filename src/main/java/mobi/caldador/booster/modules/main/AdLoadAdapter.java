/*
 * Implements all three OnAdLoadListener callbacks as empty methods, so a subclass overrides only
 * the ones it needs and a plain instance drops every result.
 */
package mobi.caldador.booster.modules.main;

import mobi.melvono.adlibrary.internal.ad.AdError;
import mobi.melvono.adlibrary.internal.ad.IAd;
import mobi.melvono.adlibrary.internal.ad.OnAdLoadListener;
import mobi.melvono.adlibrary.internal.ad.WrapInterstitialAd;

/**
 * An ad load listener that ignores every result; callers override only the results they use,
 * such as a preload that just wants the ad cached.
 */
public class AdLoadAdapter implements OnAdLoadListener {
    @Override
    public void onLoad(IAd ad) {
    }

    @Override
    public void onLoadInterstitialAd(WrapInterstitialAd ad) {
    }

    @Override
    public void onLoadFailed(AdError error) {
    }
}
