/* Stand-in for mobi.zennora.adlibrary.AdPlacement (ad mediation SDK): an ad placement. */
package mobi.zennora.adlibrary;

import java.io.Serializable;

/**
 * A named ad placement; the placement enums implement it. Its name is also its key in the ad
 * config.
 */
public interface AdPlacement extends Serializable {
    String name();

    default String getName() {
        return name();
    }

    default String getKey() {
        return name();
    }
}
