/*
 * Removes the red wrong marking as soon as a digit is deleted, so correcting a PIN clears the
 * error display.
 */
package com.mobile.applocker.view.fragment;

import com.mobile.applocker.view.widget.Indicator;

/**
 * A deleted digit while setting a PIN takes the red "wrong" mark away.
 */
class PinInputDeleteListener implements Indicator.OnInputDeleteListener {
    private final SetPinPassword fragment;

    PinInputDeleteListener(SetPinPassword fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInputDelete() {
        fragment.indicator.showWrong(false);
    }
}
