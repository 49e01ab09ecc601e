/*
 * Compares the running context's package name with three fixed names. Each isXVariant method
 * answers one comparison, and isSpecialDevice is true when any of them matches.
 */
package com.mobile.applocker.ad;

import android.content.Context;

/**
 * Tells which host app the locker runs in, by its package: the keyboard
 * (com.rendalia.ime.latin.flash), the wifi toolbox (mobi.zennora.toolbox, the "standard" look) or
 * the yellow booster (mobi.caldador.booster, this app).
 */
public class DeviceTypeChecker {
    /**
     * Package-private, so other classes in this package compare against the same strings.
     */
    static final String KEYBOARD = "com.rendalia.ime.latin.flash";
    static final String WIFI = "mobi.zennora.toolbox";
    static final String YELLOW = "mobi.caldador.booster";

    public static boolean isKeyboardVariant(Context context) {
        return KEYBOARD.equals(context.getPackageName());
    }

    public static boolean isStandardVariant(Context context) {
        return WIFI.equals(context.getPackageName());
    }

    public static boolean isYellowVariant(Context context) {
        return YELLOW.equals(context.getPackageName());
    }

    /**
     * True inside one of the known host apps, where the remote authorization switch applies.
     */
    public static boolean isSpecialDevice(Context context) {
        // False in every other package, including one whose name only adds a suffix, since equals
        // needs an exact match.
        return isKeyboardVariant(context) || isStandardVariant(context) || isYellowVariant(context);
    }
}
