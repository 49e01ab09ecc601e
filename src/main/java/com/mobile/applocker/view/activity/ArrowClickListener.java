/*
 * Click listener that opens the password change screen from the settings arrow.
 */
package com.mobile.applocker.view.activity;

import android.view.View;

/**
 * The arrow of the settings: changes the password.
 */
class ArrowClickListener implements View.OnClickListener {
    private final Setting activity;

    ArrowClickListener(Setting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openSetPassword();
    }
}
