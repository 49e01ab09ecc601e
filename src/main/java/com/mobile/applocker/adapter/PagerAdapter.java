/*
 * ViewPager adapter that serves a fixed list of fragments, each paired by index with a tab title.
 * FragmentStatePagerAdapter asks it for the count, the fragment at a position and the title at a
 * position.
 */
package com.mobile.applocker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class PagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Parallel to fragments: titles.get(i) names fragments.get(i), so it needs at least as many
     * entries.
     */
    private List<String> titles;
    private List<Fragment> fragments;

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from fragments only. A shorter titles list makes getPageTitle throw
        // IndexOutOfBoundsException.
        return this.fragments.size();
    }

    /**
     * Both lists are kept by reference, not copied, so later changes to them show through.
     */
    protected PagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }
}
