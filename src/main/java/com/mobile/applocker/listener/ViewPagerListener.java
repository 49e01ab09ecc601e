/*
 * Page-change listener for a ViewPager that passes each page selection on to a PageSelectCallback.
 * It also holds a userScrolled flag that other code sets and reads, and that a page selection
 * clears.
 */
package com.mobile.applocker.listener;

import android.support.v4.view.ViewPager;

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
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The flag is cleared before the callback runs, so the callback always sees false.
        this.userScrolled = false;
        // setCallback must be called before the first selection; with a null callback this line
        // throws NullPointerException.
        this.callback.onPageSelected(position);
    }
}
