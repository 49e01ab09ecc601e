/* Stand-in for mobi.melvono.adlibrary.internal.ad.NativeAdData (in-house ad SDK): the base of a
 * network's native ad data, such as the tree's VkNativeAdData. */
package mobi.melvono.adlibrary.internal.ad;

import android.content.Context;
import android.view.View;

import mobi.melvono.adlibrary.internal.ad.bean.AdNode;

/**
 * The data of one loaded native ad and the listeners the app attached to it.
 */
public abstract class NativeAdData {
    protected String mSessionID;
    protected AdNode mNode;
    protected long mExpired;
    private int adType;
    private boolean showed;
    public OnAdClickListener onAdClickListener;
    public View.OnClickListener privacyIconClickListener;
    public OnCancelAdListener cancelListener;

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setIsShowed() {
        showed = true;
    }

    public abstract long getStartRequestTime();

    public abstract String getCoverImageUrl();

    public abstract String getIconImageUrl();

    public abstract String getSubtitle();

    public abstract double getStarRating();

    public abstract String getTitle();

    public abstract String getCallToActionText();

    public abstract Object getAdObject();

    public abstract String getId();

    public abstract void setAdView(View adView);

    public abstract void registerViewForInteraction(View container, View clickableView);

    public abstract String getPrivacyInformationIconUrl();

    public abstract String getPrivacyInformationIconClickThroughUrl();

    public abstract void handlePrivacyIconClick(Context context, View v);

    public abstract void setAdClickListener(OnAdClickListener clickListener);

    public abstract void setAdCancelListener(Context context, View adCancelView);

    public abstract void setAdTouchListener(View.OnTouchListener touchListener);

    public abstract void setPrivacyIconClickListener(View.OnClickListener privacyIconClickListener);

    public abstract String getSessionID();

    public abstract void destroy();
}
