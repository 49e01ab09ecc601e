/* Stand-in for mobi.melvono.adlibrary.internal.ad.AdError (in-house ad SDK). */
package mobi.melvono.adlibrary.internal.ad;

/**
 * Why a load failed: the slot and a short message such as "NO_FILL".
 */
public class AdError {
    private final String slotId;
    private final String message;

    public AdError(String slotId, String message) {
        this.slotId = slotId;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{slot=" + slotId + ", " + message + "}";
    }
}
