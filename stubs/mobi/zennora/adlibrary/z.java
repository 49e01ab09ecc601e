/* Stand-in for mobi.zennora.adlibrary.z (ad mediation SDK, obfuscated name of AdRequestBuilder). */
package mobi.zennora.adlibrary;

/**
 * Makes the {@link x} request for a placement: a() is build().
 */
public class z extends AdDataFactory {
    public z(AdPlacement placement) {
        super(placement);
    }

    public x a() {
        return new x(key);
    }
}
