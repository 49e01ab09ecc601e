/*
 * Picker listener that keeps the last day selected for the security birthday on the recovery
 * activity, as the raw text shown in the picker.
 */
package com.mobile.applocker.view.activity;

import com.mobile.applocker.view.widget.PickerView;

/**
 * The day picker of the security birthday.
 */
class DaySelectListener implements PickerView.OnSelectListener {
    private final ForgetPasswordActivity activity;

    DaySelectListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String text) {
        activity.dayValue = text;
    }
}
