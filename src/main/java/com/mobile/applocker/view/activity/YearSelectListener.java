/*
 * Copies each year picked in the PickerView into the activity's yearValue, so the activity always
 * holds the latest choice.
 */
package com.mobile.applocker.view.activity;

import com.mobile.applocker.view.widget.PickerView;

/**
 * The year picker of the security birthday.
 */
class YearSelectListener implements PickerView.OnSelectListener {
    private final ForgetPasswordActivity activity;

    YearSelectListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String text) {
        // The picker's text is stored as it is, unparsed, and each new selection replaces the one
        // before.
        activity.yearValue = text;
    }
}
