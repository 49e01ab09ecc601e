/*
 * Pager adapter that takes its pages from the lock activity's fragment list.
 */
package com.mobile.applocker.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The lock screen's pad (pattern or PIN) as a pager page.
 */
class LockPagerAdapter extends FragmentPagerAdapter {
    private final Lock lock;

    LockPagerAdapter(Lock lock, FragmentManager fm) {
        super(fm);
        this.lock = lock;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be less than fragments.size().
        return lock.fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count follows the live list, so the list must not change while the pager is showing
        // it.
        return lock.fragments.size();
    }
}
