/*
 * Sends OK to openUsageAccessSettings on the activity; the negative button has an empty body, so
 * declining changes nothing here.
 */
package com.mobile.applocker.view.activity;

import com.mobile.applocker.update.DialogCallback;

/**
 * The usage-access prompt: OK opens the usage-access settings.
 */
class UsageDialogCallback implements DialogCallback {
    private final AppList activity;

    UsageDialogCallback(AppList activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        activity.openUsageAccessSettings();
    }

    @Override
    public void onNegativeClick() {
    }
}
