package com.rendalia.batterybooster;

import android.view.View;

/**
 * A tap anywhere on the checkbox's row toggles the checkbox.
 */
public class ItemParentClickListener implements View.OnClickListener {
    private final SettingActivity activity;

    public ItemParentClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fastChargeCheckBox.toggle();
    }
}
