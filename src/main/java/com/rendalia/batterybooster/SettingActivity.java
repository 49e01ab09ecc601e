/*
 * Settings screen opened by BatteryService.openSettings. It binds a checkbox to the stored
 * is_never_show flag, sizes a popup from dimension resources, and shows or hides the item row
 * according to the showclosebutton extra. Views are found in setupViews and listeners are attached
 * afterwards in setupListeners, which depends on that order because it uses the fields set there.
 */
package com.rendalia.batterybooster;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;

public class SettingActivity extends Activity {

    CheckBox fastChargeCheckBox;
    View lowBatteryItem;
    ViewGroup itemParentLayout;
    PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResLayouts.charge_activity_setting);
        setupViews();
        setupListeners();
    }

    private void setupViews() {
        fastChargeCheckBox = (CheckBox) findViewById(ResIds.checkbox_fast_charge);
        lowBatteryItem = findViewById(ResIds.setting_item_battery_low_linearlayout);
        boolean neverShow = PrefUtil.getBoolean(getApplicationContext(), "boost_pref_key", "is_never_show", false);
        // The checkbox reflects is_never_show, the same flag shouldShowTopView uses to skip the
        // overlay; it is unchecked when the flag was never stored.
        fastChargeCheckBox.setChecked(neverShow);

        popupWindow = new PopupWindow(getApplicationContext());
        View contentView = LayoutInflater.from(getApplicationContext())
                .inflate(ResLayouts.charge_settting_notification_layout, null);
        // The popup is only created and sized here; its content comes from a layout inflated with
        // no parent.
        popupWindow.setContentView(contentView);
        popupWindow.setWidth((int) getApplicationContext().getResources().getDimension(ResDimens.charge_popwindows_witdh));
        popupWindow.setHeight((int) getApplicationContext().getResources().getDimension(ResDimens.charge_popwindows_height));

        itemParentLayout = (ViewGroup) findViewById(com.rendalia.batterybooster.ResIds.charge_item_parent_layout);
        View topline = findViewById(com.rendalia.batterybooster.ResIds.charge_setting_topline);
        // The extra defaults to true, so a launch without it shows the row; BatteryService passes
        // its config's showCloseButton value.
        if (this.getIntent().getBooleanExtra("showclosebutton", true)) {
            topline.setVisibility(View.VISIBLE);
            itemParentLayout.setVisibility(View.VISIBLE);
        } else {
            topline.setVisibility(View.GONE);
            itemParentLayout.setVisibility(View.GONE);
        }


    }
    private void setupListeners() {

        // Each listener gets this activity; all three views must already be set by setupViews, or
        // these calls fail on null.
        fastChargeCheckBox.setOnCheckedChangeListener(new FastChargeCheckListener(this));
        lowBatteryItem.setOnClickListener(new LowBatteryClickListener(this));
        itemParentLayout.setOnClickListener(new ItemParentClickListener(this));
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
}
