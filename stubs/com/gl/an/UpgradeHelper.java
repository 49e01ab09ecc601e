/* Stand-in for com.gl.an.UpgradeHelper (leritas utility layer): starts the upgrade. */
package com.gl.an;

import android.app.Activity;

import mobi.caldador.booster.upgrade.UpgradeIntentService;

/** Starts the app's foreground upgrade check, as the settings screen's upgrade row does. */
public class UpgradeHelper {
    public static void showUpgrade(Activity activity) {
        UpgradeIntentService.startForegroundCheck(activity);
    }
}
