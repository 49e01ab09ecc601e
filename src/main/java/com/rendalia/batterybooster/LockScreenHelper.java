package com.rendalia.batterybooster;

import android.content.Context;

/**
 * Records whether the charging overlay, which stands in for the lock screen, is on screen.
 */
public class LockScreenHelper {
    public static void setTopViewShown(Context context, boolean shown) {
        PrefUtil.putBoolean(context, "boost_pref_key", "is_topview_shown", shown);
    }
}
