/*
 * Click listener that opens the password recovery screen from the forget link on the lock screen.
 */
package com.mobile.applocker.view.activity;

import android.view.View;

/**
 * Forget on the lock screen: opens the password recovery.
 */
class ForgetClickListener implements View.OnClickListener {
    private final Lock activity;

    ForgetClickListener(Lock activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openForgetPassword();
    }
}
