/* Stand-in for com.google.android.gms.cleaner.CleanerSdk (the leritas cleaner SDK): its switch. */
package com.google.android.gms.cleaner;

import mobi.caldador.booster.data.prefs.PreferenceStore;

/** The cleaner switch, kept in the default preferences. */
public class CleanerSdk {
    public static boolean r() {
        return PreferenceStore.getBoolean("cleaner_enabled", false);
    }

    public static void u(boolean on) {
        PreferenceStore.putBoolean("cleaner_enabled", on);
    }
}
