/* Stand-in for mobi.zennora.adlibrary.AdManager (ad mediation SDK's newer readable API). */
package mobi.zennora.adlibrary;

/**
 * Loads the ad of a request through {@link AdCacheManager}, so it answers "no fill".
 */
public class AdManager {
    public static void loadAd(AdRequest request, AdListener listener) {
        AdCacheManager.loadAd(request, listener);
    }
}
