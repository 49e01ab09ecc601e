/*
 * Collects the locker's string resource ids as constants copied from the host app's R. The
 * resource names are kept as they are, including the mixed-case appLocker_app_name.
 */
package com.mobile.applocker;

import mobi.caldador.booster.R;

/**
 * String resources of the app locker, pointing at the app's R.
 */
public final class StringIds {
    public static final int appLocker_app_name = R.string.appLocker_app_name;
    public static final int applock_app_recommend_tip = R.string.applock_app_recommend_tip;
    public static final int applock_app_tip = R.string.applock_app_tip;
    public static final int applock_confirm = R.string.applock_confirm;
    public static final int applock_continue = R.string.applock_continue;
    public static final int applock_date_error = R.string.applock_date_error;
    /**
     * Title, body and prompt strings for asking the user to grant the floating-window and
     * usage-stats permissions.
     */
    public static final int applock_lbl_enable_miui_float_window_content = R.string.applock_lbl_enable_miui_float_window_content;
    public static final int applock_lbl_enable_miui_float_window_title = R.string.applock_lbl_enable_miui_float_window_title;
    public static final int applock_lbl_usage_stats_permission = R.string.applock_lbl_usage_stats_permission;
    /**
     * Hint texts shown for pattern entry and for PIN entry.
     */
    public static final int applock_pattern_tip = R.string.applock_pattern_tip;
    public static final int applock_pin_tip = R.string.applock_pin_tip;
    public static final int setting_title = R.string.setting_title;

    private StringIds() {
    }
}
