/*
 * Advances the banner position one step at a time and asks the fragment's handler to show it.
 */
package com.cytalor.fragment;

/**
 * Runs every 3 s on H5LazyFragment's scheduler thread: moves the banner on by one page, wrapping
 * round, through the fragment's handler (message 1102).
 */
class H5RefreshTask implements Runnable {

    final H5LazyFragment fragment;

    H5RefreshTask(H5LazyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int count = fragment.mViewList == null ? 0 : fragment.mViewList.size();
        // Does nothing until a pager exists and there is at least one page, which also keeps the
        // modulo below from dividing by zero.
        if (fragment.viewPager == null || count == 0) {
            return;
        }
        // Wraps at the end: with three pages, page 2 moves to page 0.
        fragment.mCurrentItem = (fragment.mCurrentItem + 1) % count;
        // The task is off the main thread, so the pager is not touched here; the handler moves it
        // on the UI thread.
        fragment.mHandler.sendEmptyMessage(1102);
    }
}
