/*
 * ViewPager whose pages change only when code calls it, such as setCurrentItem.
 */
package com.mobile.applocker.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that changes page only from code: swiping is off, so a pattern drawn on a page
 * doesn't turn it.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves every touch with the child views, such as the pattern or PIN
        // pad.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the pager itself never drags or flings.
        return false;
    }
}
