/* Stand-in for com.google.android.gms.charger.ChargerSdk (the leritas charger SDK): its two switches. */
package com.google.android.gms.charger;

import mobi.caldador.booster.data.prefs.PreferenceStore;

/** The charger screen switch (r/u) and the smart lock switch (c/g), kept in the default preferences. */
public class ChargerSdk {
    public static boolean r() {
        return PreferenceStore.getBoolean("charger_enabled", false);
    }

    public static void u(boolean on) {
        PreferenceStore.putBoolean("charger_enabled", on);
    }

    public static boolean c() {
        return PreferenceStore.getBoolean("smart_lock_enabled", false);
    }

    public static void g(boolean on) {
        PreferenceStore.putBoolean("smart_lock_enabled", on);
    }
}
