/* Stand-in for mobi.zennora.adlibrary.AdRequest (ad mediation SDK): the readable name of AdData. */
package mobi.zennora.adlibrary;

/**
 * An {@link AdData} under the name the newer API uses.
 */
public class AdRequest extends AdData {
    AdRequest(String key) {
        super(key);
    }
}
