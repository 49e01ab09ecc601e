/*
 * Returns LocationChecker.isRestricted as is; true means the ad prompt after a boost is held back.
 */
package mobi.caldador.booster.modules.gate;

import android.content.Context;

import com.mobi.swift.common.library.LocationChecker;

/**
 * Whether the ad prompt after a boost is held back: where the location check restricts the app.
 */
public class BoosterGate {

    public static boolean isBlocked(Context context) {
        return LocationChecker.isRestricted(context);
    }
}
