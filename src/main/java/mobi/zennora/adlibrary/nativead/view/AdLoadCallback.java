/*
 * Handles the result of the ad load started for the dialog. Each callback first takes
 * LoadTimeoutTask off the activity's handler so the timeout can't fire later. It then either puts
 * the ad inside the dialog, or runs that same task at once so the dialog finishes.
 */
package mobi.zennora.adlibrary.nativead.view;

import android.view.View;

import mobi.zennora.adlibrary.AdData;
import mobi.zennora.adlibrary.AdListener;
import mobi.zennora.adlibrary.ViewAd;
import mobi.zennora.adlibrary.interstitial.InterstitialAd;
import mobi.zennora.adlibrary.util.AdLog;

/**
 * Load result for the ad dialog. Any result cancels the pending timeout. A view ad replaces the
 * loading panel in the ad container, an interstitial shows in its own window and closes the
 * dialog, and a failure ends the dialog as the timeout would.
 */
class AdLoadCallback implements AdListener {
    private final AdDialogActivity activity;
    private final LoadTimeoutTask timeoutTask;
    private final AdData adData;

    AdLoadCallback(AdDialogActivity activity, LoadTimeoutTask timeoutTask, AdData adData) {
        this.activity = activity;
        this.timeoutTask = timeoutTask;
        this.adData = adData;
    }

    @Override
    public void onViewLoaded(ViewAd view) {
        // Taken off first so the timeout can't finish the dialog after the ad is already in place.
        activity.handler.removeCallbacks(timeoutTask);
        activity.loadingAnimation.stop();
        activity.miniStoreLayout.setVisibility(View.GONE);
        activity.adContainer.addView(view.getView());
    }

    @Override
    public void onInterstitialAdLoaded(InterstitialAd ad) {
        activity.handler.removeCallbacks(timeoutTask);
        ad.show();
        // Run directly instead of posted: the interstitial has its own window, so the dialog
        // finishes right away.
        timeoutTask.run();
    }

    @Override
    public void onViewLoadFailed(int errorCode) {
        AdLog.log("adtrace", adData + " failed: " + errorCode);
        activity.handler.removeCallbacks(timeoutTask);
        timeoutTask.run();
    }
}
