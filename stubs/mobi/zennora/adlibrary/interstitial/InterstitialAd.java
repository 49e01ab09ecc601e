/* Stand-in for mobi.zennora.adlibrary.interstitial.InterstitialAd (ad mediation SDK). */
package mobi.zennora.adlibrary.interstitial;

/**
 * A loaded full-screen ad; the stand-in never loads one, so this is never made.
 */
public abstract class InterstitialAd {
    public abstract void show();
}
