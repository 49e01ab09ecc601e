/*
 * Serves the activity's fragments list to the pager, so both the pages and their count come
 * straight from that list.
 */
package com.mobile.applocker.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The pattern (0) and PIN (1) set-up pages.
 */
class SetPasswordPagerAdapter extends FragmentPagerAdapter {
    private final SetPassword activity;

    SetPasswordPagerAdapter(SetPassword activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the list's own instance for the position rather than building a new fragment on
        // each call.
        return activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }
}
