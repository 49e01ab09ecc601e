package com.mobile.applocker.update;

import android.view.View;

/**
 * The positive button of {@link AsdDialog}.
 */
class PositiveClickListener implements View.OnClickListener {
    private final AsdDialog dialog;

    PositiveClickListener(AsdDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onPositiveClicked();
    }
}
