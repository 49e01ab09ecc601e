/* Stand-in for mobi.melvono.adlibrary.internal.ad.WrapInterstitialAd (in-house ad SDK). */
package mobi.melvono.adlibrary.internal.ad;

/**
 * An interstitial ad; the stand-in never loads one, so there is nothing to show.
 */
public class WrapInterstitialAd {
    public void show() {
    }
}
