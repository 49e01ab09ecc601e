/*
 * Small static helpers: a check of a char's Unicode script and this app's own package name.
 */
package com.mobile.applocker.util;

import android.content.Context;

/**
 * Small helpers about characters and this app's own package.
 */
public class AppUtils {

    /**
     * True for a Chinese (Han) character.
     */
    public static boolean isChinese(char c) {
        // Tests one UTF-16 char, so a character outside the Basic Multilingual Plane, which is
        // split into surrogates, never counts as Han.
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    public static String getSelfPackageName(Context context) {
        return context.getPackageName();
    }
}
