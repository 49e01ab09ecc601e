package com.mobile.applocker.view.widget;

/**
 * Told when a digit key of the PIN pad is pressed.
 */
public interface OnPasswordInputListener {
    void onPasswordInput(int number);
}
