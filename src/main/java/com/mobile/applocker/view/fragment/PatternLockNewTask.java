/*
 * Runs after the 500 ms delay posted on a miss: clears the drawn pattern and lets drawing resume,
 * and is skipped when patternView is null.
 */
package com.mobile.applocker.view.fragment;

/**
 * After a refused pattern on the lock screen: clears it and lets the user draw again.
 */
class PatternLockNewTask implements Runnable {
    private final PatternLockNew fragment;

    PatternLockNewTask(PatternLockNew fragment) {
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
