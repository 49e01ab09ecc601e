/*
 * Selects the lock-every-time option.
 */
package com.mobile.applocker.view.activity;

import android.view.View;

/**
 * The "lock every time" row: stores app_option 1 and checks this row.
 */
class EveryRowClickListener implements View.OnClickListener {
    private final Setting activity;

    EveryRowClickListener(Setting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Saved before the check buttons are updated, and the two buttons are set so that only one
        // option appears checked.
        activity.prefs.edit().putInt("app_option", 1).commit();
        activity.onceCheckButton.setIsChecked(false);
        activity.everyCheckButton.setIsChecked(true);
    }
}
