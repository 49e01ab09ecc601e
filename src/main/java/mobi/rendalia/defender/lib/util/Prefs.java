/*
 * Reads and writes single typed values in the default SharedPreferences of the given Context, with
 * one get and one put overload per type. The overload is chosen by the type of the default or
 * value argument. Each call looks the preferences up again, so the class holds no state.
 */
package mobi.rendalia.defender.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The standby guard's settings, kept in the app's default SharedPreferences.
 */
public class Prefs {

    private static SharedPreferences sp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The overload is picked at compile time from the type of def. Passing 0 reads with getInt and
     * 0L reads with getLong, and reading a key stored as another type throws ClassCastException.
     */
    public static long get(Context context, String key, long def) {
        return sp(context).getLong(key, def);
    }

    public static int get(Context context, String key, int def) {
        return sp(context).getInt(key, def);
    }

    public static boolean get(Context context, String key, boolean def) {
        return sp(context).getBoolean(key, def);
    }

    public static String get(Context context, String key, String def) {
        return sp(context).getString(key, def);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * get made straight after sees the new value even before the disk write ends.
     */
    public static void put(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static void put(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }
}
