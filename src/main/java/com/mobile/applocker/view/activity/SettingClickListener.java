/*
 * Forwards the gear tap to openSettings on the activity, which does the actual opening.
 */
package com.mobile.applocker.view.activity;

import android.view.View;

/**
 * The gear of the app list: opens the settings.
 */
class SettingClickListener implements View.OnClickListener {
    private final AppList activity;

    SettingClickListener(AppList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openSettings();
    }
}
