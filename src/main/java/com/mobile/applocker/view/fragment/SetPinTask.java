/*
 * Clears the dots and re-enables typing without touching the state, so a retry stays in the
 * confirm step; it is skipped when indicator is null.
 */
package com.mobile.applocker.view.fragment;

/**
 * After a wrong confirmation PIN: clears the dots and lets the user type again, in the same step.
 */
class SetPinTask implements Runnable {
    private final SetPinPassword fragment;

    SetPinTask(SetPinPassword fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.indicator != null) {
            fragment.indicator.clearPassword();
            fragment.indicator.setInteractEnable(true);
        }
    }
}
