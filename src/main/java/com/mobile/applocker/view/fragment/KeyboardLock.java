/*
 * Unlock screen driven by a numeric keyboard: initViews links the KeyboardNew widget to the
 * Indicator and hands completed input to a PasswordCompletedListener built with this fragment.
 * Vibration follows app_vibrate in the app_Setting preferences and defaults to on. The handler,
 * preferences, delayedTask and passwordSet fields are package-visible, so the listener and
 * KeyboardLockTask, both constructed with this fragment, can reach them.
 */
package com.mobile.applocker.view.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.mobile.applocker.LayoutIds;
import com.mobile.applocker.ViewIds;
import com.mobile.applocker.view.widget.Indicator;
import com.mobile.applocker.view.widget.KeyboardNew;

import java.util.Set;

public class KeyboardLock extends BaseFragment{

    KeyboardNew keyboard;
    Indicator indicator;
    Handler handler = new Handler();
    SharedPreferences preferences;
    Runnable delayedTask = new KeyboardLockTask(this);
    Set<String> passwordSet;

    @Override
    protected void initViews() {
        keyboard = (KeyboardNew) getRootView().findViewById(ViewIds.lock_keyboard);
        indicator = (Indicator) getRootView().findViewById(ViewIds.lock_indicator);
        // If the layout lacks either widget, setup stops and no input listener is installed.
        if (keyboard == null || indicator == null) {
            return;
        }
        handler=new Handler();
        preferences=getActivity().getSharedPreferences("app_Setting", Context.MODE_PRIVATE);
        boolean vibrate=preferences.getBoolean("app_vibrate", true);
        keyboard.setVibratorEnable(vibrate);
        indicator.setKeyboard(keyboard);
        indicator.setInteractEnable(true);
        indicator.setOnPasswordInputCompleted(new PasswordCompletedListener(this));
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.applock_fragment_keyboard_lock;
    }
}
