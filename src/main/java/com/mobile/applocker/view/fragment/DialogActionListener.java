/*
 * Callbacks for the two buttons of Dialog, implemented for example by TipDialogCallback.
 */
package com.mobile.applocker.view.fragment;

/**
 * The two buttons of {@link Dialog}.
 */
public interface DialogActionListener {
    void onPositiveClick();

    void onNegativeClick();
}
