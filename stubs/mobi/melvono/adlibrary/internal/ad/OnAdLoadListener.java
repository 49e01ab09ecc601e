/* Stand-in for mobi.melvono.adlibrary.internal.ad.OnAdLoadListener (in-house ad SDK). */
package mobi.melvono.adlibrary.internal.ad;

/**
 * Result of a load: a native/banner ad, an interstitial, or a failure.
 */
public interface OnAdLoadListener {
    void onLoad(IAd ad);

    void onLoadInterstitialAd(WrapInterstitialAd ad);

    void onLoadFailed(AdError error);
}
