/*
 * Re-exposes the host app's drawable resource ids under the same names. App-locker code reaches
 * backgrounds, button selectors, check backgrounds and logos through this class rather than
 * importing R itself. Each value is copied from R, so a drawable renamed in resources must be
 * renamed here too or the build fails.
 */
package com.mobile.applocker;

import mobi.caldador.booster.R;

/**
 * Drawable resources of the app locker, pointing at the app's R.
 */
public final class DrawableIds {
    public static final int applock_background_disable = R.drawable.applock_background_disable;
    public static final int applock_background_enable = R.drawable.applock_background_enable;
    public static final int applock_background_keybroad_enable = R.drawable.applock_background_keybroad_enable;
    public static final int applock_background_yellow_disable = R.drawable.applock_background_yellow_disable;
    public static final int applock_background_yellow_enable = R.drawable.applock_background_yellow_enable;
    public static final int applock_btn_confirm_blue_selector = R.drawable.applock_btn_confirm_blue_selector;
    public static final int applock_btn_confirm_orange_selector = R.drawable.applock_btn_confirm_orange_selector;
    public static final int applock_check_background_yellow = R.drawable.applock_check_background_yellow;
    public static final int applock_logo1 = R.drawable.applock_logo1;
    public static final int applock_logo2 = R.drawable.applock_logo2;

    /**
     * Private, so the class serves only as a holder of constants.
     */
    private DrawableIds() {
    }
}
