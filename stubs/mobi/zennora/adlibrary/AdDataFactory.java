/* Stand-in for mobi.zennora.adlibrary.AdDataFactory (ad mediation SDK). */
package mobi.zennora.adlibrary;

/**
 * Makes the {@link AdData} for a placement or an ad id.
 */
public class AdDataFactory {
    final String key;

    public AdDataFactory(AdPlacement placement) {
        this(placement == null ? null : placement.getKey());
    }

    public AdDataFactory(String adId) {
        key = adId;
    }

    public AdData create() {
        return new AdData(key);
    }
}
