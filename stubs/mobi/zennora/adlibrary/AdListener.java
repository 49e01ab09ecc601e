/* Stand-in for mobi.zennora.adlibrary.AdListener (ad mediation SDK). */
package mobi.zennora.adlibrary;

import mobi.zennora.adlibrary.interstitial.InterstitialAd;

/**
 * Told how an ad load ended: a view ad, an interstitial, or a failure with an error code.
 */
public interface AdListener {
    void onViewLoaded(ViewAd view);

    void onInterstitialAdLoaded(InterstitialAd ad);

    void onViewLoadFailed(int errorCode);
}
