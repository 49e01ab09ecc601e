/*
 * Serves the prebuilt banner views from the fragment's mViewList as pager pages, so the page views
 * are built elsewhere and only attached and detached here.
 */
package com.cytalor.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Banner pages of H5LazyFragment: the views in its mViewList (game pictures and the roll ad).
 */
class H5PagerAdapter extends PagerAdapter {

    final H5LazyFragment fragment;

    H5PagerAdapter(H5LazyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = fragment.mViewList.get(position);
        // A view in mViewList may still be attached to an earlier container; it has to be detached
        // first, since addView refuses a child that already has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * updateBanner rebuilds mViewList, so every page is made again on a change.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
