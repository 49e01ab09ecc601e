/*
 * Callback for the overlay-permission dialog. The positive button opens the screen that grants the
 * permission; the negative button only closes the dialog.
 */
package com.mobile.applocker.view.activity;

import com.mobile.applocker.update.DialogCallback;

/**
 * The overlay-permission prompt: OK opens the screen that grants it.
 */
class FloatWindowCallback implements DialogCallback {
    private final AppList activity;

    FloatWindowCallback(AppList activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        activity.openPermissionSettings();
    }

    @Override
    public void onNegativeClick() {
    }
}
