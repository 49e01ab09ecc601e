/*
 * Each constant copies one R.id value, so overlay code finds its views through this class. TopView
 * looks up the layout, both texts and both buttons by these ids after inflating charge_top_view.
 */
package com.rendalia.batterybooster;

import mobi.caldador.booster.R;

/**
 * View ids of the charging overlay's layouts, pointing at the app's R.
 */
public final class ResIds {
    public static final int charge_ad_view = R.id.charge_ad_view;
    public static final int charge_admob_ad = R.id.charge_admob_ad;
    public static final int charge_bubble_layout = R.id.charge_bubble_layout;
    public static final int charge_item_parent_layout = R.id.charge_item_parent_layout;
    public static final int charge_setting_topline = R.id.charge_setting_topline;
    public static final int checkbox_fast_charge = R.id.checkbox_fast_charge;
    public static final int setting_item_battery_low_linearlayout = R.id.setting_item_battery_low_linearlayout;
    /**
     * Must name a ChargeRelativeLayout in charge_top_view, because TopView casts the view found
     * under this id to that type.
     */
    public static final int charge_layout = R.id.charge_layout;
    public static final int charge_level_text = R.id.charge_level_text;
    public static final int charge_time_text = R.id.charge_time_text;
    public static final int charge_settings_button = R.id.charge_settings_button;
    public static final int charge_close_button = R.id.charge_close_button;
}
