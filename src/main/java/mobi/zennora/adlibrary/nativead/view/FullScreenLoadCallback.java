/*
 * Handles the ad load for FullScreenAdActivity the way AdLoadCallback does for the dialog, with
 * FullScreenTimeoutTask as the common exit. Every result takes that task off the handler, and only
 * a loaded view ad keeps the screen open.
 */
package mobi.zennora.adlibrary.nativead.view;

import android.view.View;

import mobi.zennora.adlibrary.AdListener;
import mobi.zennora.adlibrary.ViewAd;
import mobi.zennora.adlibrary.interstitial.InterstitialAd;

/**
 * Load result for the full-screen ad screen, the same as {@link AdLoadCallback}: a view ad
 * replaces the loading panel, an interstitial shows and closes the screen, a failure ends it.
 */
class FullScreenLoadCallback implements AdListener {
    private final FullScreenAdActivity activity;
    private final FullScreenTimeoutTask timeoutTask;

    FullScreenLoadCallback(FullScreenAdActivity activity, FullScreenTimeoutTask timeoutTask) {
        this.activity = activity;
        this.timeoutTask = timeoutTask;
    }

    @Override
    public void onViewLoaded(ViewAd view) {
        activity.handler.removeCallbacks(timeoutTask);
        activity.loadingAnimation.stop();
        activity.miniStoreLayout.setVisibility(View.GONE);
        // The ad view goes into the container once the loading panel is hidden; nothing in this
        // class finishes the screen after this.
        activity.adContainer.addView(view.getView());
    }

    @Override
    public void onInterstitialAdLoaded(InterstitialAd ad) {
        activity.handler.removeCallbacks(timeoutTask);
        ad.show();
        timeoutTask.run();
    }

    @Override
    public void onViewLoadFailed(int errorCode) {
        activity.handler.removeCallbacks(timeoutTask);
        timeoutTask.run();
    }
}
