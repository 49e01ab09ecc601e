/* Stand-in for mobi.melvono.adlibrary.internal.ad.OnAdClickListener (in-house ad SDK). */
package mobi.melvono.adlibrary.internal.ad;

/**
 * Told when the user clicks an ad.
 */
public interface OnAdClickListener {
    void onAdClicked();
}
