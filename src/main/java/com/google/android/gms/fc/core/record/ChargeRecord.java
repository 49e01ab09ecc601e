/*
 * Wraps one private SharedPreferences file holding the charge screen's persistent settings and
 * counters. One instance is cached per application context. Each setter writes one or two keys
 * with apply, so writes reach the disk asynchronously but later reads see them at once. The user
 * switch has two writers: setEnabled(boolean) for defaults, which gives way once user_set is true,
 * and setEnabled(boolean, boolean), which can mark a user choice. Each ChargeEvent is stored by
 * its name as a count and a last time.
 */
package com.google.android.gms.fc.core.record;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The charge screen's stored state (prefs file fast_charge_record): the host's setup, the user
 * switch, the time-limit and log switches, and each event's count and last time.
 */
public class ChargeRecord {
    private static ChargeRecord instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    private ChargeRecord(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences("fast_charge_record", Context.MODE_PRIVATE);
    }

    public static synchronized ChargeRecord getInstance(Context context) {
        // A new instance is made whenever the application context differs from the cached one's.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new ChargeRecord(context.getApplicationContext());
        }
        return instance;
    }

    public void setChannel(String channel) {
        prefs.edit().putString("channel", channel).apply();
    }

    public void setPlacements(ArrayList<String> placements) {
        StringBuilder joined = new StringBuilder();
        for (String placement : placements) {
            // Joined with commas, so [a, b] becomes "a,b". A placement that itself contains a
            // comma comes back split in two.
            joined.append(joined.length() == 0 ? "" : ",").append(placement);
        }
        prefs.edit().putString("placements", joined.toString()).apply();
    }

    public ArrayList<String> getPlacements() {
        String joined = prefs.getString("placements", "");
        // Empty text means no placements. split drops trailing empty strings, so "a,,b" keeps the
        // empty middle entry while "a," gives just [a].
        return joined.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(joined.split(",")));
    }

    public void setUserTag(String userTag) {
        prefs.edit().putString("user_tag", userTag).apply();
    }

    public void setAppKey(String appKey) {
        prefs.edit().putString("app_key", appKey).apply();
    }

    /**
     * The user switch, on until set otherwise.
     */
    public boolean isEnabled() {
        return prefs.getBoolean("enabled", true);
    }

    /**
     * Sets the default value of the user switch: it has no effect once the user has chosen.
     */
    public void setEnabled(boolean enabled) {
        // Skipped once user_set is true, so a host default cannot override a choice the user made.
        if (!prefs.getBoolean("user_set", false)) {
            prefs.edit().putBoolean("enabled", enabled).apply();
        }
    }

    /**
     * Sets the user switch; isDefault false records it as the user's choice.
     */
    public void setEnabled(boolean enabled, boolean isDefault) {
        // Both keys go in one apply, so enabled and user_set change together. Passing isDefault
        // true clears user_set and lets defaults apply again.
        prefs.edit().putBoolean("enabled", enabled).putBoolean("user_set", !isDefault).apply();
    }

    public void clearRecords() {
        SharedPreferences.Editor editor = prefs.edit();
        for (ChargeEvent event : ChargeEvent.values()) {
            // Loops over every enum value, so a newly added ChargeEvent is cleared too.
            editor.remove("count_" + event.name()).remove("time_" + event.name());
        }
        editor.apply();
    }

    public boolean isTimeLimitDisabled() {
        return prefs.getBoolean("time_limit_disabled", false);
    }

    public void setTimeLimitDisabled(boolean disabled) {
        prefs.edit().putBoolean("time_limit_disabled", disabled).apply();
    }

    public boolean isLogEnabled() {
        return prefs.getBoolean("log_enabled", false);
    }

    public void setLogEnabled(boolean enabled) {
        prefs.edit().putBoolean("log_enabled", enabled).apply();
    }

    public int getCount(ChargeEvent event) {
        return prefs.getInt("count_" + event.name(), 0);
    }

    /**
     * Records one occurrence of the event at the given time.
     */
    public void setTime(ChargeEvent event, long time) {
        // The time and the count plus one go in one edit. For example, a stored count of 2 becomes
        // 3.
        prefs.edit().putLong("time_" + event.name(), time).putInt("count_" + event.name(), getCount(event) + 1).apply();
    }
}
