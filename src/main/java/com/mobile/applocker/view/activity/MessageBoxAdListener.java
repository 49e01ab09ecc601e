package com.mobile.applocker.view.activity;

import mobi.zennora.adlibrary.AdCallback;
import mobi.zennora.adlibrary.ViewAd;
import mobi.zennora.adlibrary.interstitial.InterstitialAd;

/**
 * The lock screen's message-box ad: a loaded ad view goes into the ad container; with no ad it stays empty.
 */
class MessageBoxAdListener implements AdCallback {
    private final Lock activity;

    MessageBoxAdListener(Lock activity) {
        this.activity = activity;
    }

    @Override
    public void onViewLoaded(ViewAd view) {
        if (activity.adContainer != null && view.getView() != null) {
            activity.adContainer.removeAllViews();
            activity.adContainer.addView(view.getView());
        }
    }

    @Override
    public void onInterstitialAdLoaded(InterstitialAd ad) {
    }

    @Override
    public void onViewLoadFailed(int errorCode) {
    }
}
