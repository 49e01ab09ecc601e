/*
 * Static read and write helpers over one SharedPreferences file, the application's default one.
 * Overloads without a Context reach it through AppContext.get(). Overloads that take a Context go
 * through that context's application. Both kinds therefore read and write the same keys. Writes
 * use apply(), which updates the in-memory values at once and saves to disk in the background.
 */
package mobi.caldador.booster.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import mobi.caldador.booster.AppContext;

/**
 * The app's settings, kept in the default preferences file, which every prefs helper shares.
 */
public class PreferenceStore {

    /**
     * Any Context of the app gives the same file, because the default file is looked up from the
     * application context.
     */
    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Needs AppContext.get() to return a Context; if it is null, the getApplicationContext() call
     * in getPreferences throws a NullPointerException.
     */
    private static SharedPreferences prefs() {
        return getPreferences(AppContext.get());
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * A null value removes the key, because the Editor treats putString with null like remove.
     */
    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

}
