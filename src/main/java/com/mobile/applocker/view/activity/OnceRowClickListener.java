/*
 * Saves the lock-once option as app_option 0 and shows it as the only checked choice, against the
 * lock-every row.
 */
package com.mobile.applocker.view.activity;

import android.view.View;

/**
 * The "lock once" row: stores app_option 0 and checks this row.
 */
class OnceRowClickListener implements View.OnClickListener {
    private final Setting activity;

    OnceRowClickListener(Setting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // commit writes synchronously, so the value is saved before the buttons change.
        activity.prefs.edit().putInt("app_option", 0).commit();
        activity.onceCheckButton.setIsChecked(true);
        activity.everyCheckButton.setIsChecked(false);
    }
}
