/*
 * Passes the Continue tap straight to verifyDate on the activity, which does the whole birthday
 * check itself.
 */
package com.mobile.applocker.view.activity;

import android.view.View;

/**
 * Continue in recovery mode: checks the birthday.
 */
class ResetContinueClickListener implements View.OnClickListener {
    private final ForgetPasswordActivity activity;

    ResetContinueClickListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.verifyDate();
    }
}
