/*
 * Drives the two-entry PIN set-up: it keeps the first PIN, compares the second with it, and
 * reports each accepted step to the listener.
 */
package com.mobile.applocker.view.fragment;

import com.mobile.applocker.view.widget.Indicator;

/**
 * PIN entry while setting a password: the first PIN is kept, the second must match it.
 */
class PinInputCompletedListener implements Indicator.OnInputCompletedListener {
    private final SetPinPassword fragment;

    PinInputCompletedListener(SetPinPassword fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInputCompleted(String password) {
        // In NORMAL the PIN is kept and the state becomes INPUT_COMPLETE; the move on to CONFIRM
        // is not made here.
        if (fragment.state == PinState.NORMAL) {
            fragment.password = password;
            fragment.state = PinState.INPUT_COMPLETE;
        } else if (fragment.state == PinState.CONFIRM) {
            // A mismatch keeps the CONFIRM state, blocks typing and leaves recovery to
            // showWrongPin; the listener is not told.
            if (!password.equals(fragment.password)) {
                fragment.indicator.setInteractEnable(false);
                fragment.showWrongPin();
                return;
            }
            fragment.state = PinState.CONFIRM_COMPLETED;
        } else {
            // In any other state the entry is ignored.
            return;
        }
        // Typing is blocked after each accepted step, so no more digits arrive before the next
        // step begins.
        fragment.indicator.setInteractEnable(false);
        if (fragment.listener != null) {
            fragment.listener.onStateChanged(fragment.state);
        }
    }
}
