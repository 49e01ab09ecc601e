/*
 * Checks each drawn pattern against app_pattern_password through UnlockHelper, marks a refused one
 * as wrong and schedules delayedTask to clear it.
 */
package com.mobile.applocker.view.fragment;

import com.mobile.applocker.view.widget.pattern.PatternView;

import java.util.List;

/**
 * Pattern entry of the older lock fragment: the stored pattern unlocks, anything else is refused.
 */
class PatternListener implements PatternView.OnPatternListener {
    private final PatternLock fragment;

    PatternListener(PatternLock fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPatternStart() {
        // A new drawing cancels any pending clear, so it cannot wipe the pattern now being drawn,
        // and it drops the wrong mark.
        fragment.handler.removeCallbacks(fragment.delayedTask);
        fragment.patternView.setWrongFlag(false);
    }

    @Override
    public void onPatternDetected(List<PatternView.Cell> pattern) {
        // Patterns of every length are checked here; on a miss the view is locked for 500 ms until
        // delayedTask re-enables it.
        if (!UnlockHelper.tryUnlock(fragment.getActivity(), "app_pattern_password",
                PatternView.patternToString(pattern))) {
            fragment.patternView.setWrongFlag(true);
            fragment.patternView.setInteractEnable(false);
            fragment.handler.postDelayed(fragment.delayedTask, 500);
        }
    }
}
