/* Stand-in for the maker's common library (com.mobi.swift.common.library), not published anywhere. */
package com.mobi.swift.common.library;

import android.content.Context;

/**
 * The geo gate under the name the older boost-ball service uses; LocationChecker decides.
 */
public class LocationStatusChecker {

    public static boolean isBlocked(Context context) {
        return LocationChecker.isLocationBlocked(context);
    }
}
