/*
 * Runs after the refused-PIN delay: clears the dots and re-enables typing, and does nothing when
 * indicator is null.
 */
package com.mobile.applocker.view.fragment;

/**
 * After a refused PIN on the lock screen: clears the dots and lets the user type again.
 */
class KeyboardLockTask implements Runnable {
    private final KeyboardLock fragment;

    KeyboardLockTask(KeyboardLock fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Skipped when indicator is null, so a late run does not fail.
        if (fragment.indicator != null) {
            fragment.indicator.clearPassword();
            fragment.indicator.setInteractEnable(true);
        }
    }
}
