/*
 * Runs the two-drawing pattern set-up: a long-enough pattern drawn in NORMAL is stored, one drawn
 * in CONFIRM is compared with the stored one, and each accepted step is reported to the listener.
 */
package com.mobile.applocker.view.fragment;

import com.mobile.applocker.view.widget.pattern.PatternView;

import java.util.List;

/**
 * Pattern entry while setting a password: a pattern of under 4 cells is refused; the first one is
 * kept, the second must match it.
 */
class SetPatternListener implements PatternView.OnPatternListener {
    private final SetPatternPassword fragment;

    SetPatternListener(SetPatternPassword fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPatternStart() {
        // Starting a new drawing cancels any pending clear and removes the wrong mark.
        fragment.handler.removeCallbacks(fragment.delayedTask);
        fragment.patternView.setWrongFlag(false);
    }

    @Override
    public void onPatternDetected(List<PatternView.Cell> pattern) {
        // A drawing that is too short changes no state and reports nothing.
        if (fragment.isPatternTooShort(pattern)) {
            return;
        }
        String entered = PatternView.patternToString(pattern);
        if (fragment.state == PatternState.NORMAL) {
            fragment.password = entered;
            fragment.state = PatternState.INPUT_COMPLETE;
            fragment.patternView.setInteractEnable(false);
        } else if (fragment.state == PatternState.CONFIRM) {
            // A mismatch stays in CONFIRM and does not disable drawing here, so the wrong display
            // is left to showWrongPattern.
            if (!entered.equals(fragment.password)) {
                fragment.showWrongPattern();
                return;
            }
            fragment.state = PatternState.CONFIRM_COMPLETED;
            fragment.patternView.setInteractEnable(false);
        } else {
            // Drawings in any other state are ignored.
            return;
        }
        if (fragment.listener != null) {
            fragment.listener.onStateChanged(fragment.state);
        }
    }
}
