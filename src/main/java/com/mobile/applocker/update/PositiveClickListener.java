/*
 * Click listener that hands a positive button tap to its AskDialog, which closes and then tells
 * its callback.
 */
package com.mobile.applocker.update;

import android.view.View;

/**
 * The positive button of {@link AskDialog}.
 */
class PositiveClickListener implements View.OnClickListener {
    private final AskDialog dialog;

    PositiveClickListener(AskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onPositiveClicked();
    }
}
