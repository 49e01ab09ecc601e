/*
 * After a tap on the vibrate checkbox, saves app_vibrate from it, so the stored value follows the
 * box's state.
 */
package com.mobile.applocker.view.activity;

import android.view.View;

/**
 * The vibrate box: stores app_vibrate as the box shows it.
 */
class VibrateCheckClickListener implements View.OnClickListener {
    private final Setting activity;

    VibrateCheckClickListener(Setting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A checkbox toggles itself before its click listener runs, so isChecked already gives the
        // new state.
        activity.prefs.edit().putBoolean("app_vibrate", activity.vibrateCheckBox.isChecked()).commit();
    }
}
