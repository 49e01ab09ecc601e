/*
 * Receives the two button presses of AskDialog; the dialog has already been asked to close before
 * either method runs.
 */
package com.mobile.applocker.update;

/**
 * The two buttons of {@link AskDialog}.
 */
public interface DialogCallback {
    void onPositiveClick();

    void onNegativeClick();
}
