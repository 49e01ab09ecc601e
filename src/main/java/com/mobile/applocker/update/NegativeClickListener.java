/*
 * Click listener that hands a negative button tap to its AskDialog, which closes and then tells
 * its callback.
 */
package com.mobile.applocker.update;

import android.view.View;

/**
 * The negative button of {@link AskDialog}.
 */
class NegativeClickListener implements View.OnClickListener {
    private final AskDialog dialog;

    NegativeClickListener(AskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onNegativeClicked();
    }
}
