/*
 * A Runnable that ends the ad dialog. It stops the loading animation if the activity has one, then
 * finishes the activity. AdLoadListener runs it directly and removes it from the activity's
 * handler.
 */
package com.mobile.applocker.ad;

/**
 * The ad dialog's end without an ad (timeout or failed load): stops the animation and closes.
 */
class AdDialogTask implements Runnable {
    private final AppLockerAdDialogActivity activity;

    AdDialogTask(AppLockerAdDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.loadingAnimation != null) {
            activity.loadingAnimation.stop();
        }
        activity.finish();
    }
}
