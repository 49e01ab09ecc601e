/*
 * Wraps a myTarget NativeAd as the library's NativeAdData, so shared ad-rendering code can read
 * the title, subtitle, images, rating and call-to-action text without touching the SDK. The
 * constructor caches the ad's promo banner, and each content getter reads from that cached banner.
 * When there is no banner, these getters return null, or 0 for the rating. Clicks on the ad are
 * tracked by the SDK through the registered container, while cancel and privacy-icon clicks go
 * through listeners kept in the base class.
 */
package mobi.melvono.adlibrary.internal.ad.nativeview;

import android.content.Context;
import android.view.View;

import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.banners.NativePromoBanner;

import mobi.melvono.adlibrary.internal.ad.NativeAdData;
import mobi.melvono.adlibrary.internal.ad.OnAdClickListener;
import mobi.melvono.adlibrary.internal.ad.bean.AdNode;

public class VkNativeAdData extends NativeAdData {

    /**
     * SDK ad object; it is returned as-is by getAdObject and used for view registration.
     */
    private NativeAd mNativeAd;
    /**
     * Read once in the constructor, so later changes to the ad's banner are not seen here.
     */
    private NativePromoBanner mPromoBanner;

    public VkNativeAdData(NativeAd nativeAd, String sessionID, AdNode adNode, long expired) {
        mNativeAd = nativeAd;
        mSessionID = sessionID;
        mNode = adNode;
        mPromoBanner = mNativeAd.getBanner();
        mExpired = expired;
        setAdType(9);
    }

    @Override
    public long getStartRequestTime() {
        return 0;
    }

    @Override
    public String getCoverImageUrl() {
        // Only a missing banner is checked; the banner's image is assumed to be present.
        return mPromoBanner == null ? null : mPromoBanner.getImage().getUrl();
    }

    @Override
    public String getIconImageUrl() {
        return mPromoBanner == null ? null : mPromoBanner.getIcon().getUrl();
    }

    @Override
    public String getSubtitle() {
        return mPromoBanner == null ? null : mPromoBanner.getDescription();
    }

    @Override
    public double getStarRating() {
        // A missing banner yields a rating of 0.
        return mPromoBanner == null ? 0 : mPromoBanner.getRating();
    }

    @Override
    public String getTitle() {
        return mPromoBanner == null ? null : mPromoBanner.getTitle();
    }

    @Override
    public String getCallToActionText() {
        return mPromoBanner == null ? null : mPromoBanner.getCtaText();
    }

    @Override
    public Object getAdObject() {
        return mNativeAd;
    }

    @Override
    public String getId() {
        // Returns the same session ID as getSessionID.
        return mSessionID;
    }

    @Override
    public void setAdView(View adView) {

    }

    @Override
    public void registerViewForInteraction(View container, View clickableView) {
        // The whole container is registered with the SDK; clickableView is not passed on.
        if (mNativeAd != null) {
            mNativeAd.registerView(container);
        }
    }

    @Override
    public String getPrivacyInformationIconUrl() {
        return null;
    }

    @Override
    public String getPrivacyInformationIconClickThroughUrl() {
        return null;
    }

    @Override
    public void handlePrivacyIconClick(Context context, View v) {
        // This forwards the click only after setPrivacyIconClickListener has stored a listener.
        if (privacyIconClickListener != null) {
            privacyIconClickListener.onClick(v);
        }
    }

    @Override
    public void setAdClickListener(OnAdClickListener clickListener) {
        onAdClickListener = clickListener;
    }

    @Override
    public void setAdCancelListener(Context context, View adCancelView) {
        adCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancelListener is read when the click happens, so a listener set after this
                // method runs still fires.
                if (cancelListener != null) {
                    cancelListener.cancelAd();
                }
            }
        });
    }

    @Override
    public void setAdTouchListener(View.OnTouchListener touchListener) {

    }

    @Override
    public void setPrivacyIconClickListener(View.OnClickListener privacyIconClickListener) {
        this.privacyIconClickListener = privacyIconClickListener;
    }

    @Override
    public String getSessionID() {
        return mSessionID;
    }

    @Override
    public void destroy() {

    }
}
