/*
 * Turns the result of one ad slot's load into list data for H5LazyFragment. On success, the slot's
 * old entry in mAllAdList is swapped for a new DataEntity that wraps the ad, and then the
 * fragment's four refresh steps run in order. On failure, only the slot's layout is emptied;
 * mAllAdList keeps whatever it held.
 */
package com.cytalor.fragment;

import android.widget.LinearLayout;

import com.cytalor.data.AdEntity;
import com.cytalor.data.DataEntity;

import mobi.melvono.adlibrary.internal.ad.AdError;
import mobi.melvono.adlibrary.internal.ad.IAd;
import mobi.melvono.adlibrary.internal.ad.OnAdLoadListener;
import mobi.melvono.adlibrary.internal.ad.WrapInterstitialAd;

/**
 * Load callback for one of H5LazyFragment's ad slots: a loaded ad becomes an entry of mAllAdList
 * (type 0 for the roll ad in the banner, 5 for list ad 1, 6 for list ad 2) and the list and banner
 * are rebuilt; a failed load empties the slot's layout.
 */
class H5AdLoadListener implements OnAdLoadListener {

    final H5LazyFragment fragment;
    final String adId;
    final LinearLayout adLayout;

    H5AdLoadListener(H5LazyFragment fragment, String adId, LinearLayout adLayout) {
        this.fragment = fragment;
        this.adId = adId;
        this.adLayout = adLayout;
    }

    @Override
    public void onLoad(IAd ad) {
        // The slot is recognised by layout identity: mRollAdLayout gives 0, mAdLayout2 gives 6,
        // and any other layout, including null, gives 5.
        int type = adLayout == fragment.mRollAdLayout ? 0 : adLayout == fragment.mAdLayout2 ? 6 : 5;
        // One entry per slot: a reload replaces the slot's earlier ad.
        for (int i = fragment.mAllAdList.size() - 1; i >= 0; i--) {
            // The loop walks from the end, so remove(i) never shifts an entry that has not been
            // checked yet.
            if (fragment.mAllAdList.get(i).nDataType == type) {
                fragment.mAllAdList.remove(i);
            }
        }
        DataEntity entity = new DataEntity();
        entity.nDataType = type;
        entity.ae = new AdEntity();
        entity.ae.mAd = ad;
        fragment.mAllAdList.add(entity);

        // These steps run only after the new entry is in mAllAdList, so each one sees the replaced
        // ad. Their order is fixed: the list is built, ads are inserted, and then the list view
        // and banner are refreshed.
        fragment.buildTotalList();
        fragment.insertAdsIntoList();
        fragment.updateListView();
        fragment.updateBanner();
    }

    @Override
    public void onLoadInterstitialAd(WrapInterstitialAd wrapInterstitialAd) {
        // The list has no place for an interstitial.
    }

    @Override
    public void onLoadFailed(AdError error) {
        // A listener made without a layout has nothing to clear.
        if (adLayout != null) {
            adLayout.removeAllViews();
        }
    }
}
