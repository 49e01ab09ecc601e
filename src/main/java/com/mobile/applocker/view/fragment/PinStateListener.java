/*
 * Implemented by PinSetCallback to update the Continue button for each step.
 */
package com.mobile.applocker.view.fragment;

/**
 * Told each time the pin set-up moves to another step.
 */
public interface PinStateListener {
    void onStateChanged(PinState state);
}
