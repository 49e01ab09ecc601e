/*
 * Runs the two-pass PIN setup on the numeric keyboard: the Indicator collects digits,
 * PinInputCompletedListener and PinInputDeleteListener (built with this fragment) react to input,
 * and advanceState moves INPUT_COMPLETE to CONFIRM, then saves in CONFIRM_COMPLETED. Each change
 * is reported to the PinStateListener. A wrong PIN is flagged and SetPinTask runs 500 ms later.
 */
package com.mobile.applocker.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.mobile.applocker.LayoutIds;
import com.mobile.applocker.ViewIds;
import com.mobile.applocker.view.activity.ForgetPasswordActivity;
import com.mobile.applocker.view.widget.Indicator;
import com.mobile.applocker.view.widget.KeyboardNew;

public class SetPinPassword extends BaseFragment {
	 Indicator indicator;
	 KeyboardNew keyboard;
	 PinState state = PinState.NORMAL;
     String password = "";
	 PinStateListener listener;
	private Handler handler;
	Runnable delayedTask = new SetPinTask(this);

	@Override
	protected void initViews() {
		 indicator = (Indicator) getRootView().findViewById(ViewIds.lock_indicator);
		 keyboard = (KeyboardNew) getRootView().findViewById(ViewIds.lock_keyboard);
		if(indicator ==null || keyboard==null ){
			return ;
		}
		handler=new Handler();
		SharedPreferences preferences = getActivity().getSharedPreferences("app_Setting", Context.MODE_PRIVATE);
		boolean vibrate=preferences.getBoolean("app_vibrate",true);
		keyboard.setVibratorEnable(vibrate);
		indicator.setKeyboard(keyboard);
		indicator.setInteractEnable(true);
		indicator.setOnPasswordInputCompleted(new PinInputCompletedListener(this));
		indicator.setOnPasswordInputDelete(new PinInputDeleteListener(this));
	}
	
	/**
	 * 前进到下一个密码设置步骤
	 */
	public void advanceState() {
		// Nothing at all happens while the indicator is missing, including the save step.
		if (this.indicator != null) {
			if (this.state == PinState.INPUT_COMPLETE) {
				indicator.clearPassword();
				this.state = PinState.CONFIRM;
				this.indicator.setInteractEnable(true);
				if (this.listener != null) {
					this.listener.onStateChanged(this.state);
				}
			} else if (this.state == PinState.CONFIRM_COMPLETED) {
				this.savePasswordAndFinish();
			}
		}
	}


	//保存密码并且结束这个intent
	private void savePasswordAndFinish(){
		SharedPreferences sp = getActivity().getSharedPreferences("app_Setting", Context.MODE_PRIVATE);
		boolean isFirst=sp.getBoolean("app_first_open",true);
		// On first open the PIN is not saved; ForgetPasswordActivity is started with request code
		// 103 instead. Otherwise the PIN goes under app_pin_password with lock type 1, where the
		// pattern screen writes 0, and the activity finishes with result 101.
		if(isFirst){
			Intent intent =new Intent(getActivity(),ForgetPasswordActivity.class);
			getActivity().startActivityForResult(intent, 103);
		}else{
			SharedPreferences preferences = getActivity().getSharedPreferences("app_Setting", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString("app_pin_password",password);
			edit.putBoolean("app_first_open",false);
			edit.putInt("app_lock_type", 1);
			edit.putBoolean("app_applocker_unlocked",true);
			edit.commit();
			getActivity().setResult(101);
			getActivity().finish();
		}
	 }

	/**
	 * 显示错误密码，并延时执行任务
	 */
	final void showWrongPin(){
		// Input is not disabled here, unlike showWrongPattern on the pattern screen.
		if(indicator !=null){
			indicator.showWrong(true);
			handler.postDelayed(delayedTask, 500);
		}
	}


	
	
	public void resetPin(){
		if(indicator !=null){
			 indicator.clearPassword();
			indicator.setInteractEnable(true);//让键盘为可点击状态
		}
        // State and listener are reset even without an indicator, so the caller always sees NORMAL
        // afterwards.
        state = PinState.NORMAL;
        if(listener !=null){
			listener.onStateChanged(state);
		}
    }

	@Override
	protected int getLayoutId() {
		return LayoutIds.applock_fragment_set_pin_password;
	}

	public void setListener(PinStateListener listener) {
		this.listener = listener;
	}


}
