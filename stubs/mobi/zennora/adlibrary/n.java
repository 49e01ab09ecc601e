/* Stand-in for mobi.zennora.adlibrary.n (ad mediation SDK, obfuscated name): the product type
 * the SDK is started for. */
package mobi.zennora.adlibrary;

/**
 * Which product's ad config the SDK uses.
 */
public enum n {
    KEYBOARD,
    WIFI,
    YELLOW
}
