/*
 * Toggles the pattern-visible checkbox from a tap on its row and saves the new state as
 * lock_pattern_enable.
 */
package com.mobile.applocker.view.activity;

import android.view.View;

/**
 * The pattern-path visible row: flips its box and stores lock_pattern_enable.
 */
class VisibleRowClickListener implements View.OnClickListener {
    private final Setting activity;

    VisibleRowClickListener(Setting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.visibleCheckBox.setChecked(!activity.visibleCheckBox.isChecked());
        // The box is read back after the flip, so what gets stored is the new state.
        activity.prefs.edit().putBoolean("lock_pattern_enable", activity.visibleCheckBox.isChecked()).commit();
    }
}
