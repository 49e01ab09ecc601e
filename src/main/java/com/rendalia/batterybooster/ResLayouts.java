/*
 * Three R.layout values kept as constants. TopView inflates charge_top_view into itself through
 * this class rather than through R.
 */
package com.rendalia.batterybooster;

import mobi.caldador.booster.R;

/**
 * Layout resources of the charging overlay, pointing at the app's R.
 */
public final class ResLayouts {
    public static final int charge_activity_setting = R.layout.charge_activity_setting;
    public static final int charge_settting_notification_layout = R.layout.charge_settting_notification_layout;
    public static final int charge_top_view = R.layout.charge_top_view;
}
