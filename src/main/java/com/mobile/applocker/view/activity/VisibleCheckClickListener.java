/*
 * After a tap on the pattern-visible checkbox, saves lock_pattern_enable from it, so the stored
 * value follows the box's state.
 */
package com.mobile.applocker.view.activity;

import android.view.View;

/**
 * The pattern-path visible box: stores lock_pattern_enable as the box shows it.
 */
class VisibleCheckClickListener implements View.OnClickListener {
    private final Setting activity;

    VisibleCheckClickListener(Setting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A checkbox toggles itself before its click listener runs, so isChecked already gives the
        // new state.
        activity.prefs.edit().putBoolean("lock_pattern_enable", activity.visibleCheckBox.isChecked()).commit();
    }
}
