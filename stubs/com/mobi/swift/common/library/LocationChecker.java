/* Stand-in for the maker's common library (com.mobi.swift.common.library), not published anywhere. */
package com.mobi.swift.common.library;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The geo gate: features are blocked where the device's country is one of the blocked ones (the
 * same list the battery module checks). The country is the SIM's, else the network's, else the
 * locale's. check, isRestricted and isLocationBlocked are the names callers use for it.
 */
public class LocationChecker {
    private static final String[] BLOCKED_COUNTRIES = {"CN", "SG"};

    public static boolean isLocationBlocked(Context context) {
        String country = getCountry(context);
        for (String blocked : BLOCKED_COUNTRIES) {
            if (blocked.equals(country)) {
                return true;
            }
        }
        return false;
    }

    public static boolean check(Context context) {
        return isLocationBlocked(context);
    }

    public static boolean isRestricted(Context context) {
        return isLocationBlocked(context);
    }

    static String getCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = null;
        if (tm != null) {
            country = tm.getSimCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country == null ? "" : country.toUpperCase(Locale.US);
    }
}
