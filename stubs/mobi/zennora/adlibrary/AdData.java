/* Stand-in for mobi.zennora.adlibrary.AdData (ad mediation SDK): an ad request. */
package mobi.zennora.adlibrary;

/**
 * A request for the ad of one placement or ad id.
 */
public class AdData {
    private final String key;

    AdData(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "AdData{" + key + "}";
    }
}
