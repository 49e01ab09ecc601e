/*
 * Click listener on the password screen's cancel button that clears the entry so it starts over.
 */
package com.mobile.applocker.view.activity;

import android.view.View;

/**
 * Cancel while setting a password: starts the entry again.
 */
class CancelClickListener implements View.OnClickListener {
    private final SetPassword activity;

    CancelClickListener(SetPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetInput();
    }
}
