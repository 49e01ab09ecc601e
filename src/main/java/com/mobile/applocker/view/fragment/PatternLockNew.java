/*
 * Same pattern-grid setup as the unlock screen, but with the set-pattern layout, a
 * PatternLockNewListener, and helpers for rejecting input. A rejected pattern is marked wrong,
 * input is frozen, and PatternLockNewTask runs 500 ms later through the handler created in
 * initViews.
 */
package com.mobile.applocker.view.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.mobile.applocker.LayoutIds;
import com.mobile.applocker.ViewIds;
import com.mobile.applocker.view.widget.pattern.PatternView;

import java.util.List;
import java.util.Set;

public class PatternLockNew extends BaseFragment{

	PatternView patternView ;
	Handler handler;
	SharedPreferences preferences;
	Runnable delayedTask = new PatternLockNewTask(this);
	Set<String > passwordSet;
	

	@Override
	protected void initViews() {
		patternView  = (PatternView) getRootView().findViewById(ViewIds.pattern_lock);
		if(patternView ==null){return ;}
        handler = new Handler();
		preferences = getActivity().getSharedPreferences("app_Setting", Context.MODE_PRIVATE);
		if(preferences ==null){return ;}
        patternView.setInteractEnable(true);
		boolean showPath=preferences.getBoolean("lock_pattern_enable",false);
        patternView.setPathEnable(showPath);
		boolean vibrate=preferences.getBoolean("app_vibrate",true);
		patternView.setFeedBackEnable(vibrate);
        patternView.setOnPatternListener(new PatternLockNewListener(this));
	}


	/**
	 * Relies on initViews having created the handler; a null patternView means setup never got
	 * that far, so nothing is posted.
	 */
	final void showWrongPatternAndReset(){
		if(patternView !=null){
			patternView.setWrongFlag(true);
			patternView.setInteractEnable(false);
			handler.postDelayed(delayedTask, 500);
		}
	}

	/**
	 * Example: a 3-cell pattern triggers the wrong-and-reset sequence and returns true; 4 or more
	 * cells return false with no side effect.
	 */
	final boolean isPatternTooShort(final List<PatternView.Cell> cellList){
		if(cellList.size() <4){
			showWrongPatternAndReset();
			return  true;
		}
		return false;
	}


	@Override
	protected int getLayoutId() {
		return LayoutIds.applock_fragment_set_pattern_password;
	}

}
