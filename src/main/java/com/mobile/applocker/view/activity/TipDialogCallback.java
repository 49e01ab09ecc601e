/*
 * Closes the app-list activity when OK is pressed; Cancel has an empty body, so the user stays on
 * the list.
 */
package com.mobile.applocker.view.activity;

import com.mobile.applocker.view.fragment.DialogActionListener;

/**
 * The tip shown on Back during the first set-up: OK leaves, Cancel stays.
 */
class TipDialogCallback implements DialogActionListener {
    private final AppList activity;

    TipDialogCallback(AppList activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        activity.finish();
    }

    @Override
    public void onNegativeClick() {
    }
}
