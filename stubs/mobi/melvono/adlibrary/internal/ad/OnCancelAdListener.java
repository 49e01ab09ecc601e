/* Stand-in for mobi.melvono.adlibrary.internal.ad.OnCancelAdListener (in-house ad SDK). */
package mobi.melvono.adlibrary.internal.ad;

/**
 * Told when the user closes an ad with its cancel control.
 */
public interface OnCancelAdListener {
    void cancelAd();
}
