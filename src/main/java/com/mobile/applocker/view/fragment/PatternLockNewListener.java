/*
 * Runs the same lock-screen check as PatternListener, but ignores patterns that are too short and
 * leaves the wrong display to showWrongPatternAndReset.
 */
package com.mobile.applocker.view.fragment;

import com.mobile.applocker.view.widget.pattern.PatternView;

import java.util.List;

/**
 * Pattern entry on the lock screen: the stored pattern unlocks, anything else is refused.
 */
class PatternLockNewListener implements PatternView.OnPatternListener {
    private final PatternLockNew fragment;

    PatternLockNewListener(PatternLockNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPatternStart() {
        // A new drawing cancels any pending clear and drops the wrong mark.
        fragment.handler.removeCallbacks(fragment.delayedTask);
        fragment.patternView.setWrongFlag(false);
    }

    @Override
    public void onPatternDetected(List<PatternView.Cell> pattern) {
        // A pattern that is too short returns with no check and no wrong mark.
        if (fragment.isPatternTooShort(pattern)) {
            return;
        }
        if (!UnlockHelper.tryUnlock(fragment.getActivity(), "app_pattern_password",
                PatternView.patternToString(pattern))) {
            // Only a miss reaches here, because a match has already finished the activity.
            fragment.showWrongPatternAndReset();
        }
    }
}
