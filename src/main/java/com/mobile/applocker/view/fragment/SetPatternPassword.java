/*
 * Runs the two-pass pattern setup: the user draws a pattern, then confirms it, and the result is
 * stored. advanceState acts only in INPUT_COMPLETE, moving to CONFIRM, and in CONFIRM_COMPLETED,
 * saving. resetPattern returns to NORMAL. Every change is reported to the PatternStateListener.
 * password and state are package-visible so SetPatternListener, built with this fragment, can
 * reach them.
 */
package com.mobile.applocker.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.mobile.applocker.LayoutIds;
import com.mobile.applocker.ViewIds;
import com.mobile.applocker.view.activity.ForgetPasswordActivity;
import com.mobile.applocker.view.widget.pattern.PatternView;

import java.util.List;

public class SetPatternPassword extends BaseFragment {
     PatternView patternView ;
     /**
      * Empty until a pattern is recorded; this string is what saveAndFinish writes under
      * app_pattern_password.
      */
     String password="";
     PatternState state = PatternState.NORMAL;
     Handler handler;
     PatternStateListener listener;
     Runnable delayedTask=new SetPatternTask(this);

	@Override
	protected void initViews() {
		patternView  = (PatternView) getRootView().findViewById(ViewIds.pattern_lock);
		if(patternView ==null){return ;}
		handler = new Handler();
		patternView.setInteractEnable(true);
		SharedPreferences preferences = getActivity().getSharedPreferences("app_Setting", Context.MODE_PRIVATE);
		// Preferences only adjust path display and feedback; the pattern listener is attached
		// either way.
		if(preferences !=null){
			boolean showPath=preferences.getBoolean("lock_pattern_enable",false);
			patternView.setPathEnable(showPath);
			boolean vibrate=preferences.getBoolean("app_vibrate",true);
			patternView.setFeedBackEnable(vibrate);
		}
		patternView.setOnPatternListener(new SetPatternListener(this));
	}

	//显示错误图案，并延时执行任务
	final void showWrongPattern(){
		if(patternView !=null){
			patternView.setWrongFlag(true);
			patternView.setInteractEnable(false);
			// handler is created in initViews right after patternView is found, so the null check
			// also covers an unset handler.
			handler.postDelayed(delayedTask, 500);
		}
	}

	//保存密码，并且结束这个intent
	private void saveAndFinish(){
		// On first open nothing is written: ForgetPasswordActivity is started for a result with
		// request code 103 and state is left as is. Otherwise the pattern is stored, first-open
		// cleared, lock type set to 0, and the activity finishes with result 101.
		SharedPreferences preferences =getActivity().getSharedPreferences("app_Setting", Context.MODE_PRIVATE);
		boolean isFirst=preferences.getBoolean("app_first_open",true);
		if(isFirst){
			Intent intent =new Intent(getActivity(),ForgetPasswordActivity.class);
			getActivity().startActivityForResult(intent, 103);
		}else{
			SharedPreferences.Editor edit = getActivity().getSharedPreferences("app_Setting", Context.MODE_PRIVATE).edit();
			//保存密码
			edit.putString("app_pattern_password",password);
			edit.putBoolean("app_first_open", false);
			edit.putInt("app_lock_type", 0);
			edit.putBoolean("app_applocker_unlocked",true);
			// commit writes synchronously, so the values are stored before the activity finishes.
			edit.commit();
			getActivity().setResult(101);
			getActivity().finish();
		}
	}

	/**
	 * 重置手势
	 */
	public void resetPattern(){
		if(patternView !=null){
			patternView.clearPattern();
			// The password field is not cleared here; the listener is notified only when
			// patternView exists.
			state =PatternState.NORMAL;
			patternView.setInteractEnable(true);
			if(listener !=null){
				listener.onStateChanged(state);
			}
		}
	}

	/**
	 * 前进到下一个手势设置步骤
	 */
	 public void advanceState() {
		 // Any other state is a no-op, so calls made while in NORMAL or CONFIRM change nothing.
		 if (this.state == PatternState.INPUT_COMPLETE) {
			 if (this.patternView != null) {
				 patternView.setInteractEnable(true);
				 this.patternView.clearPattern();
			 }
			 this.state = PatternState.CONFIRM;
			 if (this.listener != null) {
				 this.listener.onStateChanged(this.state);
			 }
		 } else if (this.state == PatternState.CONFIRM_COMPLETED) {
			 this.saveAndFinish();
		 }
	 }


	/**
	 * 当用户输入手势的时候,输入点的数量不要小于4
	 */
	final boolean isPatternTooShort(final List<PatternView.Cell> cellList){
		if(cellList.size() <4){
			showWrongPattern();
			return  true;
		}
		return false;
	}

	@Override
	protected int getLayoutId() {
		return LayoutIds.applock_fragment_set_pattern_password;
	}

    public void setListener(PatternStateListener listener) {
        this.listener = listener;
    }

}
