/*
 * One static switch that returns true for any context, including null, because the context is
 * never read.
 */
package com.rendalia.batterybooster.ad;

import android.content.Context;

/**
 * Ad-side switches of the charging overlay.
 */
public class AdUtil {
    /**
     * The authorization check is always in force; whether it blocks is decided by the stored
     * battery_authorization/is_block_this_key flag that BatteryService reads.
     */
    public static boolean isAuthorizationEnabled(Context context) {
        return true;
    }
}
