/*
 * Adapts a com.my.target NativeAd to the library's AdAdapter contract. loadAd picks a flow entry
 * from the AdNode and builds a NativeAd for that entry's numeric slot key. When the SDK loads an
 * ad, the adapter wraps it in a VkNativeAdData, and the load listener fires only after the cover
 * image downloads. A missing slot, a no-fill or a failed cover download is reported through
 * postError. The listener setters and the view methods only act once a load has set mNativeAdData,
 * so they must be called after onLoad.
 */
package mobi.melvono.adlibrary.internal.ad.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.my.target.nativeads.NativeAd;

import java.util.UUID;

import mobi.melvono.adlibrary.internal.ad.AdError;
import mobi.melvono.adlibrary.internal.ad.NativeAdData;
import mobi.melvono.adlibrary.internal.ad.OnAdClickListener;
import mobi.melvono.adlibrary.internal.ad.OnCancelAdListener;
import mobi.melvono.adlibrary.internal.ad.bean.AdNode;
import mobi.melvono.adlibrary.internal.ad.bean.Flow;
import mobi.melvono.adlibrary.internal.ad.config.AdConfigLoader;
import mobi.melvono.adlibrary.internal.ad.nativeview.VkNativeAdData;
import mobi.melvono.adlibrary.internal.utils.MyLog;

public class VkNativeAdAdapter extends AdAdapter {

    /**
     * Stays null until the SDK's onLoad callback runs, and each successful load replaces it.
     */
    NativeAdData mNativeAdData;
    private Context mContext;
    private AdNode mNode;
    /**
     * The flow entry chosen by the most recent loadAd call.
     */
    private Flow mFlow;
    private static final String TAG = "VkNativeAdAdapter";


    public VkNativeAdAdapter(Context context, AdNode node) {
        super(context);
        this.mContext = context;
        this.mNode = node;
    }


    /**
     * Each wrapper gets a fresh random UUID string as its id, plus the cache expiry time read from
     * the config loader.
     */
    final NativeAdData createNativeAdData(NativeAd nativeAd) {
        return new VkNativeAdData(nativeAd, UUID.randomUUID().toString(), mNode, AdConfigLoader.getInstanc(mContext).getVkCacheExpireTimeFromConfig());
    }


    @Override
    public void loadAd(int index) {
        // The index must be within mNode.flow, or get throws before any request is made.
        mFlow = mNode.flow.get(index);

        // A non-numeric key throws NumberFormatException here; a key of -1 reports a load failure.
        int slotId = Integer.valueOf(mFlow.key);
        if (slotId == -1) {
            MyLog.e(TAG, "Error slot id in config " + mFlow.key);
            postError("SLOT_ID");
            return;
        }

        MyLog.d(TAG, "loadAd");
        final NativeAd nativeAd = new NativeAd(slotId, mContext);
        // Auto-loading of images is turned off because the adapter downloads the cover and icon
        // itself below.
        nativeAd.setAutoLoadImages(false);
        nativeAd.setListener(new NativeAd.NativeAdListener() {

            @Override
            public void onLoad(NativeAd ad) {
                MyLog.d(TAG, "onLoad");
                mNativeAdData = createNativeAdData(ad);
                // Success is reported only after the cover bitmap arrives. If the cover fails, the
                // load is reported as an IMAGE_DOWNLOAD failure even though the ad itself loaded.
                downloadImage(mNativeAdData.getCoverImageUrl(), new AdAdapter.ImageDownloadListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, Bitmap loadedImage) {
                        MyLog.e(TAG, "onLoadingComplete image uri:" + imageUri + " bitmap " + loadedImage.hashCode());
                        if (onAdLoadlistener != null) {
                            onAdLoadlistener.onLoad(VkNativeAdAdapter.this);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, int failReason) {
                        MyLog.e(TAG, "Error to download image uri:" + imageUri + " reason:" + failReason);
                        postError("IMAGE_DOWNLOAD");
                    }
                });
                // The icon is fetched without a listener, so its failure does not change the load
                // result.
                downloadImage(mNativeAdData.getIconImageUrl());

            }

            @Override
            public void onNoAd(String reason, NativeAd ad) {
                MyLog.e(TAG, "no ad");
                postError("NO_FILL");
            }

            @Override
            public void onClick(NativeAd ad) {
                MyLog.d(TAG, "onClick");
                // A click that arrives before setOnAdClickListener has been called is logged and
                // dropped.
                if (mNativeAdData != null && mNativeAdData.onAdClickListener != null) {
                    mNativeAdData.onAdClickListener.onAdClicked();
                }
            }
        });
        nativeAd.load();
    }

    /**
     * Nothing is reported when either the node or the load listener is null. The error carries the
     * node's slot_id together with the short reason code.
     */
    final void postError(final String msg) {
        if (mNode != null && onAdLoadlistener != null) {
            onAdLoadlistener.onLoadFailed(new AdError(mNode.slot_id, msg));
        }
    }

    @Override
    public int getAdType() {
        return 9;
    }

    @Override
    public View getAdView() {
        return null;
    }


    @Override
    public mobi.melvono.adlibrary.internal.ad.NativeAdData getNativeAd() {
        return mNativeAdData;
    }

    @Override
    public String getIconUrl() {
        return mNativeAdData != null ? mNativeAdData.getIconImageUrl() : null;
    }

    /**
     * This setter and the similar ones below are silently ignored if they are called before a load
     * has produced mNativeAdData.
     */
    @Override
    public void setOnCancelAdListener(OnCancelAdListener listener) {
        if (mNativeAdData != null) {
            mNativeAdData.cancelListener = listener;
        }
    }

    @Override
    public void setOnAdClickListener(OnAdClickListener holder) {
        if (mNativeAdData != null) {
            mNativeAdData.onAdClickListener = holder;
        }
    }

    @Override
    public void setOnAdTouchListener(View.OnTouchListener holder) {

    }

    @Override
    public void setOnPrivacyIconClickListener(View.OnClickListener listener) {
        if (mNativeAdData != null) {
            mNativeAdData.privacyIconClickListener = listener;
        }
    }


    @Override
    public void registerViewForInteraction(View view) {
        if (mNativeAdData != null) {
            // The view is registered with a null second argument. Before any load, nothing is
            // registered.
            mNativeAdData.registerViewForInteraction(view, null);
        }
    }

    @Override
    public AdNode getAdNode() {
        return mNode;
    }

    @Override
    public void showCustomAdView() {
        // Marks the wrapped ad as shown, but only when an ad has loaded.
        if (mNativeAdData != null) {
            mNativeAdData.setIsShowed();
        }

    }
}
