/*
 * Clears the drawn pattern and re-enables drawing without touching the state, so a retry stays in
 * the same set-up step.
 */
package com.mobile.applocker.view.fragment;

/**
 * After a wrong pattern: clears it and lets the user draw again, in the same step.
 */
class SetPatternTask implements Runnable {
    private final SetPatternPassword fragment;

    SetPatternTask(SetPatternPassword fragment) {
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
