/*
 * PinInputCompletedListener and PinSetCallback compare against these to choose their reaction.
 */
package com.mobile.applocker.view.fragment;

/**
 * Steps of setting a pin: nothing in, first entry done, confirming, confirmed.
 */
public enum PinState {
    NORMAL, INPUT_COMPLETE, CONFIRM, CONFIRM_COMPLETED
}
