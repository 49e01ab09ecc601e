package com.mobile.applocker.view.widget;

import android.view.View;

/**
 * Key presses of the PIN pad: the tag is the index into the pad's values, 11 is delete.
 */
class KeyClickListener implements View.OnClickListener {
    private final KeyboardNew keyboard;

    KeyClickListener(KeyboardNew keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        if (!keyboard.interactEnabled) {
            return;
        }
        if (keyboard.vibratorEnabled && keyboard.vibrator != null) {
            keyboard.vibrator.vibrate(30);
        }
        int index = (Integer) v.getTag();
        if (index == 11) {
            if (keyboard.passwordDeleteListener != null) {
                keyboard.passwordDeleteListener.onPasswordDelete();
            }
        } else if (keyboard.passwordInputListener != null) {
            keyboard.passwordInputListener.onPasswordInput(keyboard.keyValues[index]);
        }
    }
}
