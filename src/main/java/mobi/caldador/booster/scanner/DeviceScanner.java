/*
 * Finds apps that register for the boot-completed broadcast and wraps each one as an AppInfo
 * inside a fresh AutoStartState for the auto-start screen. All other scanning comes from the
 * superclass.
 */
package mobi.caldador.booster.scanner;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.HashSet;
import java.util.Set;

import mobi.caldador.booster.model.AppInfo;
import mobi.caldador.booster.modules.autostart.AutoStartState;
import mobi.caldador.booster.modules.booster.AppSelection;

/**
 * The device scanner under the auto-start screen's name, with the scan for apps that start
 * themselves at boot; the rest is in core.DeviceScanner.
 */
public class DeviceScanner extends mobi.caldador.booster.core.DeviceScanner {

    /**
     * User apps (not this one) with a receiver for BOOT_COMPLETED, one entry per package.
     */
    public static AutoStartState scan(Activity activity, AppSelection appSelection) {
        AutoStartState state = new AutoStartState();
        PackageManager pm = activity.getPackageManager();
        // Packages already added. A package with several boot receivers yields one entry, built
        // from the first receiver the query returns.
        Set<String> seen = new HashSet<>();
        for (ResolveInfo info : pm.queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0)) {
            ApplicationInfo app = info.activityInfo.applicationInfo;
            // The seen.add call is last, so system apps and this app are skipped without being
            // recorded; add returns false for a package already seen.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || app.packageName.equals(activity.getPackageName())
                    || !seen.add(app.packageName)) {
                continue;
            }
            state.apps.add(new AppInfo(pm, info, appSelection, null));
        }
        return state;
    }
}
