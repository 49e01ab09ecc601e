/*
 * Forwards a tap on Dialog's negative button to Dialog.onNegative, which decides what happens
 * next.
 */
package com.mobile.applocker.view.fragment;

import android.view.View;

/**
 * The negative button of {@link Dialog}.
 */
class NegativeClickListener implements View.OnClickListener {
    private final Dialog dialog;

    NegativeClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onNegative();
    }
}
