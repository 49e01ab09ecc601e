/*
 * Switches set-up to the PIN type (1), repaints the tabs, resets the entry and then moves the
 * pager to the matching page.
 */
package com.mobile.applocker.view.activity;

import android.view.View;

/**
 * The "password" tab of the password set-up: shows that page and starts its entry afresh.
 */
class UsePasswordClickListener implements View.OnClickListener {
    private final SetPassword activity;

    UsePasswordClickListener(SetPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // currentType is set first because showTypeButtons reads it to choose the highlighted tab.
        activity.currentType = 1;
        PatternSetCallback.showTypeButtons(activity);
        activity.resetInput();
        activity.selectCurrentPage();
    }
}
