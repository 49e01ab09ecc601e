/*
 * One-method callback; AdFinishListener implements it by finishing the box activity.
 */
package com.mobile.applocker.ad;

/**
 * Told when the ad box is closed.
 */
public interface AdFinishCallback {
    void onFinish();
}
