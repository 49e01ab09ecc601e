/*
 * Passes the Confirm tap straight to saveDateAndConfirm on the activity, which holds all the logic
 * for this step.
 */
package com.mobile.applocker.view.activity;

import android.view.View;

/**
 * Confirm on first set-up: stores the birthday.
 */
class ResetConfirmClickListener implements View.OnClickListener {
    private final ForgetPasswordActivity activity;

    ResetConfirmClickListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveDateAndConfirm();
    }
}
