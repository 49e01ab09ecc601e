/*
 * Unlock screen driven by a pattern grid: initViews configures the PatternView from the
 * app_Setting preferences and hands pattern events to a PatternListener built with this fragment.
 * The handler, preferences, delayedTask (a PatternLockTask) and passwordSet fields are
 * package-visible so those collaborators can reach them.
 */
package com.mobile.applocker.view.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.mobile.applocker.LayoutIds;
import com.mobile.applocker.ViewIds;
import com.mobile.applocker.view.widget.pattern.PatternView;

import java.util.Set;

public class PatternLock extends BaseFragment{

	PatternView patternView ;
	Handler handler;
	SharedPreferences preferences;
	Runnable delayedTask = new PatternLockTask(this);
	Set<String > passwordSet;
	

	@Override
	protected void initViews() {
		patternView  = (PatternView) getRootView().findViewById(ViewIds.pattern_lock);
		if(patternView ==null){return ;}
		handler = new Handler();
		preferences = getActivity().getSharedPreferences("app_Setting", Context.MODE_PRIVATE);
		if(preferences ==null){return ;}
        patternView.setInteractEnable(true);
		// The path is drawn only when lock_pattern_enable is set (default off); touch feedback
		// follows app_vibrate (default on).
		boolean showPath=preferences.getBoolean("lock_pattern_enable",false);
        patternView.setPathEnable(showPath);
		boolean vibrate=preferences.getBoolean("app_vibrate",true);
		patternView.setFeedBackEnable(vibrate);
        patternView.setOnPatternListener(new PatternListener(this));
	}

	@Override
	protected int getLayoutId() {
		return LayoutIds.applock_fragment_pattern_lock;
	}

}
