/*
 * Tracks the banner page the user lands on and colours the indicator dots to match, green for the
 * selected page and grey for the others.
 */
package com.cytalor.fragment;

import android.support.v4.view.ViewPager;

import com.cytalor.teebikgames.R;

/**
 * Keeps H5LazyFragment's current banner page and highlights its indicator.
 */
class H5PageChangeListener implements ViewPager.OnPageChangeListener {

    final H5LazyFragment fragment;

    H5PageChangeListener(H5LazyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // H5RefreshTask advances from this value, so a manual swipe also moves the starting point
        // of the next automatic step.
        fragment.mCurrentItem = position;
        if (fragment.mIndicatorList != null) {
            for (int i = 0; i < fragment.mIndicatorList.size(); i++) {
                // With more pages than dots, a page past the last dot leaves every dot grey.
                fragment.mIndicatorList.get(i).setBackgroundResource(
                        i == position ? R.drawable.point_green_circle : R.drawable.point_gray_circle);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
