/*
 * Turns state changes from the pattern page, and through showStep also from the PIN page, into the
 * Continue button's enabled state, background and label, and records the set-up step on the
 * activity. showTypeButtons and enabledBackground choose drawables by device variant: the keyboard
 * and yellow variants get their own enabled backgrounds, and the yellow variant also gets its own
 * disabled background for the type tabs. Each call rewrites the button's state from its arguments
 * alone, so earlier calls leave nothing behind.
 */
package com.mobile.applocker.view.activity;

import com.mobile.applocker.DrawableIds;
import com.mobile.applocker.StringIds;
import com.mobile.applocker.ad.DeviceTypeChecker;
import com.mobile.applocker.view.fragment.PatternState;
import com.mobile.applocker.view.fragment.PatternStateListener;

/**
 * Steps of the pattern set-up: Continue is on once a pattern is in, and reads "Confirm" for the
 * second drawing.
 */
class PatternSetCallback implements PatternStateListener {
    private final SetPassword activity;

    PatternSetCallback(SetPassword activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(PatternState state) {
        // Continue is on after a finished first entry or a finished confirmation, and the step is
        // CONFIRM while confirming or once confirmed. For example, NORMAL gives a disabled button
        // in INPUT, and CONFIRM gives a disabled button in CONFIRM.
        showStep(activity, state == PatternState.INPUT_COMPLETE || state == PatternState.CONFIRM_COMPLETED,
                state == PatternState.CONFIRM || state == PatternState.CONFIRM_COMPLETED);
    }

    /**
     * Continue's state and label, and the step the set-up is in.
     */
    static void showStep(SetPassword activity, boolean canContinue, boolean confirming) {
        activity.step = confirming ? SetupStep.CONFIRM : SetupStep.INPUT;
        activity.continueButton.setEnabled(canContinue);
        activity.continueButton.setBackgroundResource(canContinue ? enabledBackground(activity)
                : DrawableIds.applock_background_disable);
        // The label is reset to Continue only outside the confirm step; while confirming, the
        // current text is left unchanged.
        if (!confirming) {
            activity.continueButton.setText(activity.getString(StringIds.applock_continue));
        }
    }

    /**
     * Highlights the tab of the current type (0 pattern, 1 PIN).
     */
    static void showTypeButtons(SetPassword activity) {
        // The yellow variant uses its own disabled background for the tab that is not chosen;
        // every other variant uses the common one.
        int disabled = DeviceTypeChecker.isYellowVariant(activity)
                ? DrawableIds.applock_background_yellow_disable : DrawableIds.applock_background_disable;
        activity.usePatternButton.setBackgroundResource(activity.currentType == 0
                ? enabledBackground(activity) : disabled);
        activity.usePasswordButton.setBackgroundResource(activity.currentType == 1
                ? enabledBackground(activity) : disabled);
    }

    private static int enabledBackground(SetPassword activity) {
        // The keyboard check runs first, so a device that passes both checks gets the keyboard
        // background.
        if (DeviceTypeChecker.isKeyboardVariant(activity)) {
            return DrawableIds.applock_background_keybroad_enable;
        } else if (DeviceTypeChecker.isYellowVariant(activity)) {
            return DrawableIds.applock_background_yellow_enable;
        }
        return DrawableIds.applock_background_enable;
    }
}
