/*
 * Holds constant copies of colour resource ids, so locker code refers to them through this class
 * instead of the host app's R. The private constructor stops anyone making an instance.
 */
package com.mobile.applocker;

import mobi.caldador.booster.R;

/**
 * Colour resources of the app locker, pointing at the app's R.
 */
public final class ColorIds {
    public static final int applock_bg_color = R.color.applock_bg_color;
    public static final int applock_key_broad_bg_color = R.color.applock_key_broad_bg_color;
    public static final int applock_keybroad_toolbar_color = R.color.applock_keybroad_toolbar_color;
    public static final int applock_second_title_color = R.color.applock_second_title_color;
    public static final int applock_toolbar_color = R.color.applock_toolbar_color;
    public static final int applock_yellow_bg_color = R.color.applock_yellow_bg_color;
    public static final int applock_yellow_toolbar_color = R.color.applock_yellow_toolbar_color;

    private ColorIds() {
    }
}
