/*
 * Hands the Cancel tap straight to cancelReset on the activity; all the reaction lives there, none
 * of it here.
 */
package com.mobile.applocker.view.activity;

import android.view.View;

/**
 * Cancel on first set-up: leaves without a birthday.
 */
class ResetCancelClickListener implements View.OnClickListener {
    private final ForgetPasswordActivity activity;

    ResetCancelClickListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelReset();
    }
}
