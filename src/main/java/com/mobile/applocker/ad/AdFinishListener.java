/*
 * Adapts AdFinishCallback to an AdApplockerBoxActivity by finishing that activity when onFinish is
 * called.
 */
package com.mobile.applocker.ad;

/**
 * Closing the ad box closes its activity.
 */
class AdFinishListener implements AdFinishCallback {
    private final AdApplockerBoxActivity activity;

    AdFinishListener(AdApplockerBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.finish();
    }
}
