/*
 * Wraps PackageManager for the junk scan: it lists installed packages other than this app, tests
 * whether a package is installed, gives its label, and reads the package name out of an APK file.
 * Every call goes through the kept context's PackageManager and keeps no other state, so the calls
 * may come in any order.
 */
package mobi.caldador.booster.junkclean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * What JunkCleaner asks about packages while it scans: which are installed, their labels, and
 * which package an APK file holds.
 */
public class JunkCleanerCallback {
    final Context context;

    public JunkCleanerCallback(Context context) {
        // Keeps the application context when there is one, so the callback does not hold on to the
        // Activity or Service it was given.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    List<String> getInstalledPackages() {
        List<String> packages = new ArrayList<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            // Leaves out this app's own package.
            if (!info.packageName.equals(context.getPackageName())) {
                packages.add(info.packageName);
            }
        }
        return packages;
    }

    boolean isInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    String getLabel(String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to the package name itself when the package is gone.
            return packageName;
        }
    }

    /**
     * The package an APK file would install, or null when it can't be parsed.
     */
    String getApkPackage(String path) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
        return info == null ? null : info.packageName;
    }
}
