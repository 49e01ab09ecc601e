/*
 * Keeps the activity's currentType equal to the page swiped to, so swiping and the type tabs
 * agree; scroll and scroll-state events are ignored.
 */
package com.mobile.applocker.view.activity;

import android.support.v4.view.ViewPager;

/**
 * The shown set-up page is the current type (0 pattern, 1 PIN).
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    private final SetPassword activity;

    PageChangeListener(SetPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The page index is used directly as the type: 0 pattern, 1 PIN, in the same order as the
        // pager's pages.
        activity.currentType = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
