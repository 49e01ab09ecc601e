/*
 * Overloaded get and put that forward to PrefUtil's typed methods, using the same store and keys.
 */
package swift.mobi.dotc.boostball.utils;

import android.content.Context;

import mobi.melvono.boostball.utils.PrefUtil;

/**
 * The older overloaded names of PrefUtil (same store and keys).
 */
public class PrefUtils {

    /**
     * The overload is picked by the static type of def. For example, get(ctx, "k", 0) calls
     * getInt, while get(ctx, "k", 0L) calls getLong.
     */
    public static int get(Context context, String key, int def) {
        return PrefUtil.getInt(context, key, def);
    }

    public static long get(Context context, String key, long def) {
        return PrefUtil.getLong(context, key, def);
    }

    public static boolean get(Context context, String key, boolean def) {
        return PrefUtil.getBoolean(context, key, def);
    }

    public static String get(Context context, String key, String def) {
        return PrefUtil.getString(context, key, def);
    }

    /**
     * The type of the value picks the typed writer. A key written through the int overload should
     * be read back with an int default, so the same typed pair is used.
     */
    public static void put(Context context, String key, int value) {
        PrefUtil.putInt(context, key, value);
    }

    public static void put(Context context, String key, long value) {
        PrefUtil.putLong(context, key, value);
    }

    public static void put(Context context, String key, boolean value) {
        PrefUtil.putBoolean(context, key, value);
    }

    public static void put(Context context, String key, String value) {
        PrefUtil.putString(context, key, value);
    }
}
