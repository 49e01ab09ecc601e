/* Stand-in for com.google.android.gms.cover.CoverSdk (the leritas cover SDK): its three switches. */
package com.google.android.gms.cover;

import mobi.caldador.booster.data.prefs.PreferenceStore;

/** The three cover switches (r/u, j/p, c/g), kept in the default preferences. */
public class CoverSdk {
    public static boolean r() {
        return PreferenceStore.getBoolean("cover_enabled", false);
    }

    public static void u(boolean on) {
        PreferenceStore.putBoolean("cover_enabled", on);
    }

    public static boolean j() {
        return PreferenceStore.getBoolean("cover_second_enabled", false);
    }

    public static void p(boolean on) {
        PreferenceStore.putBoolean("cover_second_enabled", on);
    }

    public static boolean c() {
        return PreferenceStore.getBoolean("cover_third_enabled", false);
    }

    public static void g(boolean on) {
        PreferenceStore.putBoolean("cover_third_enabled", on);
    }
}
