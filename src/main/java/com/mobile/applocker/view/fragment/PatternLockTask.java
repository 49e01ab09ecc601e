/*
 * Runs after the 500 ms delay posted on a miss: clears the drawn pattern and lets drawing resume,
 * and is skipped when patternView is null.
 */
package com.mobile.applocker.view.fragment;

/**
 * After a refused pattern in the older lock fragment: clears it and lets the user draw again.
 */
class PatternLockTask implements Runnable {
    private final PatternLock fragment;

    PatternLockTask(PatternLock fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.patternView != null) {
            fragment.patternView.clearPattern();
            fragment.patternView.setInteractEnable(true);
        }
    }
}
