/* Stand-in for the maker's toolkit library (org.toolkit.prefs), not published anywhere. */
package org.toolkit.prefs;

import android.content.Context;

import org.util.prefs.PrefsHelper;

/**
 * Writes the app's default preferences file through PrefsHelper.
 */
public class PreferenceHelper {

    public static void putLong(Context context, String key, long value) {
        PrefsHelper.putLong(context, key, value);
    }
}
