/* Stand-in for mobi.melvono.adlibrary.internal.ad.IAd (in-house ad SDK). */
package mobi.melvono.adlibrary.internal.ad;

import android.view.View;

/**
 * A loaded ad as the app sees it.
 */
public interface IAd {
    NativeAdData getNativeAd();

    View getAdView();

    void registerViewForInteraction(View view);

    void setOnAdClickListener(OnAdClickListener listener);

    void setOnCancelAdListener(OnCancelAdListener listener);

    void setOnPrivacyIconClickListener(View.OnClickListener listener);
}
