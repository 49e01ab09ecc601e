/*
 * Checks a finished PIN through UnlockHelper; a match closes the lock screen there, and a miss is
 * handled here.
 */
package com.mobile.applocker.view.fragment;

import com.mobile.applocker.view.widget.Indicator;

/**
 * PIN entry on the lock screen: the stored PIN unlocks, anything else is refused.
 */
class PasswordCompletedListener implements Indicator.OnInputCompletedListener {
    private final KeyboardLock fragment;

    PasswordCompletedListener(KeyboardLock fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInputCompleted(String password) {
        // On a miss the dots turn red, typing is blocked, and delayedTask is posted to clear the
        // dots and re-enable typing after 500 ms.
        if (!UnlockHelper.tryUnlock(fragment.getActivity(), "app_pin_password", password)) {
            fragment.indicator.showWrong(true);
            fragment.indicator.setInteractEnable(false);
            fragment.handler.postDelayed(fragment.delayedTask, 500);
        }
    }
}
