/* Stand-in for an obfuscated preferences helper (org.b.a.g) of the maker's libraries. */
package org.b.a;

import android.content.Context;

import org.util.prefs.PrefsHelper;

/**
 * Writes a long to the app's default preferences file through PrefsHelper.
 */
public class g {

    public static void a(Context context, String key, long value) {
        PrefsHelper.putLong(context, key, value);
    }
}
