/*
 * Implemented by PatternSetCallback to update the Continue button for each step.
 */
package com.mobile.applocker.view.fragment;

/**
 * Told each time the pattern set-up moves to another step.
 */
public interface PatternStateListener {
    void onStateChanged(PatternState state);
}
