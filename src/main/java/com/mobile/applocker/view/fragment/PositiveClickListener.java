/*
 * Forwards a tap on Dialog's positive button to Dialog.onPositive, which decides what happens
 * next.
 */
package com.mobile.applocker.view.fragment;

import android.view.View;

/**
 * The positive button of {@link Dialog}.
 */
class PositiveClickListener implements View.OnClickListener {
    private final Dialog dialog;

    PositiveClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onPositive();
    }
}
