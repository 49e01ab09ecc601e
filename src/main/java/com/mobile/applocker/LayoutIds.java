/*
 * Maps each locker layout name to the host app's R.layout id of the same name. This gives the
 * locker's activities, dialogs, fragments and list items one place to look up what they inflate.
 */
package com.mobile.applocker;

import mobi.caldador.booster.R;

/**
 * Layout resources of the app locker, pointing at the app's R.
 */
public final class LayoutIds {
    /**
     * Layouts for the ad box and the ad dialog.
     */
    public static final int activity_ad_applocker_box = R.layout.activity_ad_applocker_box;
    public static final int app_locker_dialog_activity_ad = R.layout.app_locker_dialog_activity_ad;
    public static final int applock_act_forget_password = R.layout.applock_act_forget_password;
    public static final int applock_act_main = R.layout.applock_act_main;
    public static final int applock_activity_lock = R.layout.applock_activity_lock;
    public static final int applock_activity_set_password = R.layout.applock_activity_set_password;
    public static final int applock_dialog = R.layout.applock_dialog;
    public static final int applock_dialog_ask = R.layout.applock_dialog_ask;
    /**
     * Fragments for unlocking, by keyboard entry and by pattern.
     */
    public static final int applock_fragment_keyboard_lock = R.layout.applock_fragment_keyboard_lock;
    public static final int applock_fragment_pattern_lock = R.layout.applock_fragment_pattern_lock;
    /**
     * Fragments used when a pattern or a PIN password is first set.
     */
    public static final int applock_fragment_set_pattern_password = R.layout.applock_fragment_set_pattern_password;
    public static final int applock_fragment_set_pin_password = R.layout.applock_fragment_set_pin_password;
    /**
     * Row and cell layouts for adapters; applock_item_app is the grid cell that AppGridAdapter
     * inflates.
     */
    public static final int applock_item_app = R.layout.applock_item_app;
    public static final int applock_item_delete = R.layout.applock_item_delete;
    public static final int applock_item_keyboard = R.layout.applock_item_keyboard;
    public static final int applock_section_view = R.layout.applock_section_view;
    public static final int applock_top_view = R.layout.applock_top_view;
    public static final int applocker_activity_setting = R.layout.applocker_activity_setting;
    public static final int view_applocker_messagebox = R.layout.view_applocker_messagebox;

    private LayoutIds() {
    }
}
