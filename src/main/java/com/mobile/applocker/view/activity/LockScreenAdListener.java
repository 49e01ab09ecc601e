/*
 * Listener that puts a loaded ad view into the lock screen's ad container.
 */
package com.mobile.applocker.view.activity;

import mobi.zennora.adlibrary.AdEventListener;
import mobi.zennora.adlibrary.ViewAd;
import mobi.zennora.adlibrary.interstitial.InterstitialAd;

/**
 * The lock screen's lock-screen ad: a loaded ad view goes into the ad container; with no ad it stays empty.
 */
class LockScreenAdListener implements AdEventListener {
    private final Lock activity;

    LockScreenAdListener(Lock activity) {
        this.activity = activity;
    }

    @Override
    public void onViewLoaded(ViewAd view) {
        if (activity.adContainer != null && view.getView() != null) {
            // Clearing the container first keeps one ad view in it at a time.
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
