/*
 * Click listener on the password screen's continue button that passes the tap to the activity,
 * which decides whether this is the first entry or the confirmation.
 */
package com.mobile.applocker.view.activity;

import android.view.View;

/**
 * Continue while setting a password: goes to the confirm step, or saves.
 */
class ContinueClickListener implements View.OnClickListener {
    private final SetPassword activity;

    ContinueClickListener(SetPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchToConfirm();
    }
}
