package com.rendalia.batterybooster;

import android.widget.CompoundButton;

/**
 * Writes the settings checkbox to is_never_show with the sense the box shows it: checked means the
 * overlay stays hidden.
 */
public class FastChargeCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingActivity activity;

    public FastChargeCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefUtil.putBoolean(activity.getApplicationContext(), "boost_pref_key", "is_never_show", isChecked);
    }
}
