/* Stand-in for mobi.zennora.adlibrary.AdRequestBuilder (ad mediation SDK): the readable name of
 * AdDataFactory. */
package mobi.zennora.adlibrary;

/**
 * Makes the {@link AdRequest} for a placement.
 */
public class AdRequestBuilder extends AdDataFactory {
    public AdRequestBuilder(AdPlacement placement) {
        super(placement);
    }

    public AdRequest build() {
        return new AdRequest(key);
    }
}
