/*
 * Picks the root folder for cached files: external storage when it is mounted and writable,
 * otherwise the app's internal files directory taken from AppContext.
 */
package com.cytalor.utils;

import android.os.Environment;

import mobi.caldador.booster.AppContext;

/**
 * Storage paths for the games module's file cache.
 */
public class CommonUtil {

    /**
     * True when external storage is mounted and writable.
     */
    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The external storage root, or without a card the app's files directory; both end with "/".
     */
    public static String getRootFilePath() {
        if (hasSDCard()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        }
        // Both branches end in a slash, so callers can append a relative file name directly.
        return AppContext.get().getFilesDir().getAbsolutePath() + "/";
    }
}
