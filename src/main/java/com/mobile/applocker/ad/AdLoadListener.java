/*
 * Links ad load results to the dialog activity's state. Each handled outcome first cancels the
 * pending task on the activity's handler, so that the task cannot run a second time after a
 * result.
 */
package com.mobile.applocker.ad;

import android.view.View;

import mobi.zennora.adlibrary.AdListener;
import mobi.zennora.adlibrary.ViewAd;
import mobi.zennora.adlibrary.interstitial.InterstitialAd;

/**
 * The ad dialog's load listener: a loaded ad replaces the loading view; otherwise the dialog ends
 * through its task.
 */
class AdLoadListener implements AdListener {
    private final AppLockerAdDialogActivity activity;
    private final AdDialogTask task;

    AdLoadListener(AppLockerAdDialogActivity activity, AdDialogTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onViewLoaded(ViewAd view) {
        // Returns before removing the task, so a task that is already scheduled still runs for a
        // finishing activity or one with no container.
        if (activity.isFinishing() || activity.adContainer == null) {
            return;
        }
        activity.handler.removeCallbacks(task);
        if (activity.loadingAnimation != null) {
            activity.loadingAnimation.stop();
        }
        activity.ministoreLayout.setVisibility(View.GONE);
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(view.getView());
    }

    @Override
    public void onInterstitialAdLoaded(InterstitialAd ad) {
        activity.handler.removeCallbacks(task);
        // Shows the interstitial, then runs the task at once to close the dialog behind it.
        ad.show();
        task.run();
    }

    @Override
    public void onViewLoadFailed(int errorCode) {
        activity.handler.removeCallbacks(task);
        task.run();
    }
}
