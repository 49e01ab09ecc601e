/*
 * Reads one boolean from the named preferences file in private mode, returning def when the key is
 * missing.
 */
package com.mobile.applocker.common;

import android.content.Context;

/**
 * Reads values from a named preferences file.
 */
public class PreferenceUtils {
    public static boolean getBoolean(Context context, String prefsName, String key, boolean def) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, def);
    }
}
