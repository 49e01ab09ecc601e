/*
 * Reads the password stored under the given key in the app_Setting preferences and, on an exact
 * match, records the unlock and finishes the activity.
 */
package com.mobile.applocker.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The lock screen's check of an entered pattern or PIN against the stored one.
 */
final class UnlockHelper {
    private UnlockHelper() {
    }

    /**
     * True when the entry matches the password stored under key; then the locker counts as
     * unlocked and the lock screen closes.
     */
    static boolean tryUnlock(Activity activity, String key, String entered) {
        // A fragment that is not attached passes a null activity, and that counts as a miss.
        if (activity == null) {
            return false;
        }
        SharedPreferences prefs = activity.getSharedPreferences("app_Setting", Context.MODE_PRIVATE);
        String stored = prefs.getString(key, null);
        // With no stored password no entry can unlock, and the comparison is exact and
        // case-sensitive.
        if (stored == null || !stored.equals(entered)) {
            return false;
        }
        // The flag is committed before finish, so it is already written when the lock screen
        // closes.
        prefs.edit().putBoolean("app_applocker_unlocked", true).commit();
        activity.finish();
        return true;
    }
}
