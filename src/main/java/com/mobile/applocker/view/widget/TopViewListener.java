package com.mobile.applocker.view.widget;

/**
 * The lock overlay's owner: told when the right password was entered and when the gift box asks
 * for the ad dialog.
 */
public interface TopViewListener {
    void dismissOverlay();

    void showAdDialog();
}
