/* Stand-in for mobi.zennora.adlibrary.x (ad mediation SDK, obfuscated name of AdRequest). */
package mobi.zennora.adlibrary;

/**
 * An {@link AdRequest} under its obfuscated name.
 */
public class x extends AdRequest {
    x(String key) {
        super(key);
    }
}
