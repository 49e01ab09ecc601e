/* Stand-in for com.gl.an.AppPrefs (leritas utility layer): the app's preferences. */
package com.gl.an;

import mobi.caldador.booster.data.prefs.PreferenceStore;

/** Reads and writes the default preferences, through PreferenceStore. */
public class AppPrefs {
    public static int getInt(String key, int def) {
        return PreferenceStore.getInt(key, def);
    }

    public static void putInt(String key, int value) {
        PreferenceStore.putInt(key, value);
    }

    public static boolean getBoolean(String key, boolean def) {
        return PreferenceStore.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        PreferenceStore.putBoolean(key, value);
    }

    public static String getString(String key, String def) {
        return PreferenceStore.getPreferences(AppContext.get()).getString(key, def);
    }
}
