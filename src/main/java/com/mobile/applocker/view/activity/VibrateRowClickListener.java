/*
 * Toggles the vibrate checkbox from a tap on its row and saves the new state as app_vibrate.
 */
package com.mobile.applocker.view.activity;

import android.view.View;

/**
 * The vibrate row: flips its box and stores app_vibrate.
 */
class VibrateRowClickListener implements View.OnClickListener {
    private final Setting activity;

    VibrateRowClickListener(Setting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.vibrateCheckBox.setChecked(!activity.vibrateCheckBox.isChecked());
        // The box is read back after the flip, so what gets stored is the new state.
        activity.prefs.edit().putBoolean("app_vibrate", activity.vibrateCheckBox.isChecked()).commit();
    }
}
