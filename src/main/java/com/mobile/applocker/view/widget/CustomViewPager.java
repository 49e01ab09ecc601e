/*
 * ViewPager that can hold back its own scrolling: once setOnPageSelectedListener installs a
 * ViewPagerListener, scrollTo moves only when that listener reports a user scroll. setCurrentItem
 * raises that flag before paging, so programmatic page changes still move. With no listener it
 * scrolls as usual.
 */
package com.mobile.applocker.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.mobile.applocker.listener.PageSelectCallback;
import com.mobile.applocker.listener.ViewPagerListener;

public class CustomViewPager extends ViewPager {
	private ViewPagerListener pageListener;

	public void setOnPageSelectedListener(PageSelectCallback callback) {
		this.pageListener = new ViewPagerListener();
		this.pageListener.setCallback(callback);
		addOnPageChangeListener(pageListener);
	}

	@Override
	public void setCurrentItem(int item,boolean smoothScroll) {
		if (pageListener != null) {
			pageListener.setUserScrolled(true);
		}
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void scrollTo(int x, int y) {
		if (pageListener == null || pageListener.isUserScrolled()) {//仅在允许时才执行ViewPager自带的滚动
			super.scrollTo(x, y);
		}
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
