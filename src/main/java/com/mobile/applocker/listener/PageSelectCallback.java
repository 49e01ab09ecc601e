/*
 * Callback that receives the index of the pager page that was just selected.
 */
package com.mobile.applocker.listener;

/**
 * Told when a pager page has been selected.
 */
public interface PageSelectCallback {
    void onPageSelected(int position);
}
