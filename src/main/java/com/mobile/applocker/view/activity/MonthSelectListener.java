/*
 * Copies each month picked in the PickerView into the activity's monthValue, so the activity
 * always holds the latest choice.
 */
package com.mobile.applocker.view.activity;

import com.mobile.applocker.view.widget.PickerView;

/**
 * The month picker of the security birthday.
 */
class MonthSelectListener implements PickerView.OnSelectListener {
    private final ForgetPasswordActivity activity;

    MonthSelectListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String text) {
        // The picker's text is stored as it is, unparsed, and each new selection replaces the one
        // before.
        activity.monthValue = text;
    }
}
