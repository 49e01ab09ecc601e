/*
 * SetPatternListener and PatternSetCallback compare against these to choose their reaction.
 */
package com.mobile.applocker.view.fragment;

/**
 * Steps of setting a pattern: nothing in, first entry done, confirming, confirmed.
 */
public enum PatternState {
    NORMAL, INPUT_COMPLETE, CONFIRM, CONFIRM_COMPLETED
}
