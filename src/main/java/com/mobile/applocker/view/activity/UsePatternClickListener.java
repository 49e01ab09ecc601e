/*
 * Switches set-up to the pattern type (0), repaints the tabs, resets the entry and then moves the
 * pager to the matching page.
 */
package com.mobile.applocker.view.activity;

import android.view.View;

/**
 * The "pattern" tab of the password set-up: shows that page and starts its entry afresh.
 */
class UsePatternClickListener implements View.OnClickListener {
    private final SetPassword activity;

    UsePatternClickListener(SetPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // currentType is set first because showTypeButtons reads it to choose the highlighted tab.
        activity.currentType = 0;
        PatternSetCallback.showTypeButtons(activity);
        activity.resetInput();
        activity.selectCurrentPage();
    }
}
