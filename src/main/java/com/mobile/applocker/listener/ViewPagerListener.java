package com.mobile.applocker.listener;

import android.support.v4.view.ViewPager;

/**
 * Forwards page selections to a callback. Every selection clears the user-scroll flag.
 */
public class ViewPagerListener implements ViewPager.OnPageChangeListener {
    private PageSelectCallback callback;
    private boolean userScrolled;

    public void setCallback(PageSelectCallback callback) {
        this.callback = callback;
    }

    public boolean isUserScrolled() {
        return this.userScrolled;
    }

    public void setUserScrolled(boolean userScrolled) {
        this.userScrolled = userScrolled;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        this.userScrolled = false;
        // The callback must be set before the first page selection, or this throws
        // NullPointerException.
        this.callback.onPageSelected(arg0);
    }
}
