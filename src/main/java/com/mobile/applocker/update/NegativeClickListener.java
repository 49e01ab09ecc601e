package com.mobile.applocker.update;

import android.view.View;

/**
 * The negative button of {@link AsdDialog}.
 */
class NegativeClickListener implements View.OnClickListener {
    private final AsdDialog dialog;

    NegativeClickListener(AsdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onNegativeClicked();
    }
}
