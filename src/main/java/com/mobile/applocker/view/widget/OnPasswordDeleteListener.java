package com.mobile.applocker.view.widget;

/**
 * Told when the delete key of the PIN pad is pressed.
 */
public interface OnPasswordDeleteListener {
    void onPasswordDelete();
}
