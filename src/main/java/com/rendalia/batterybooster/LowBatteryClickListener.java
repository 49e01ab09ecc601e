package com.rendalia.batterybooster;

import android.view.View;

/**
 * Shows the low-battery notice popup under its settings row; a touch outside closes it.
 */
public class LowBatteryClickListener implements View.OnClickListener {
    private final SettingActivity activity;

    public LowBatteryClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.popupWindow.setOutsideTouchable(true);
        activity.popupWindow.setFocusable(true);
        activity.popupWindow.showAsDropDown(v);
    }
}
