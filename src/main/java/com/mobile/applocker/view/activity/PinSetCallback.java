/*
 * Feeds PIN set-up states into the same Continue-button handling the pattern page uses, through
 * PatternSetCallback.showStep.
 */
package com.mobile.applocker.view.activity;

import com.mobile.applocker.view.fragment.PinState;
import com.mobile.applocker.view.fragment.PinStateListener;

/**
 * Steps of the PIN set-up: Continue is on once a PIN is in, and reads "Confirm" for the second
 * entry.
 */
class PinSetCallback implements PinStateListener {
    private final SetPassword activity;

    PinSetCallback(SetPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(PinState state) {
        // INPUT_COMPLETE or CONFIRM_COMPLETED enables Continue; CONFIRM or CONFIRM_COMPLETED marks
        // the confirm step.
        PatternSetCallback.showStep(activity, state == PinState.INPUT_COMPLETE || state == PinState.CONFIRM_COMPLETED,
                state == PinState.CONFIRM || state == PinState.CONFIRM_COMPLETED);
    }
}
