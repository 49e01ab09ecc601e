/*
 * Types a PIN by finding each digit's key under a root view and clicking it. After the last key it
 * runs the work queued on the main looper, so the caller can check the results at once.
 */
package com.mobile.applocker;

import android.view.View;
import android.view.ViewGroup;

import com.mobile.applocker.view.widget.LockButton;

import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: types a PIN on the PIN pad found under a view.
 */
public final class LockerTestUtil {
    private LockerTestUtil() {
    }

    public static void typePin(View root, String pin) {
        for (char c : pin.toCharArray()) {
            LockButton key = findKey(root, String.valueOf(c));
            // If no key shows that digit, findKey returns null and this click throws.
            key.performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * A depth-first search that checks a view before its children, so the first match in child
     * order wins. Returns null when nothing under the view matches.
     */
    private static LockButton findKey(View view, String digit) {
        if (view instanceof LockButton && digit.contentEquals(((LockButton) view).getText())) {
            return (LockButton) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                LockButton found = findKey(group.getChildAt(i), digit);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
