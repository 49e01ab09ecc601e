/* Stand-in for com.gl.an.ConfigPrefs (leritas config preferences). */
package com.gl.an;

/** The config's times, kept in the default preferences (as TaskIntentService keeps them). */
public class ConfigPrefs {
    public static long getLong(String key, long def) {
        return mobi.caldador.booster.data.prefs.PreferenceStore.getLong(key, def);
    }

    public static void putLong(String key, long value) {
        mobi.caldador.booster.data.prefs.PreferenceStore.putLong(key, value);
    }
}
