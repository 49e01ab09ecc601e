/*
 * Static queries that the booster's scans build on: the installed and running package lists, a
 * root check by su file presence, a system-app test and storage-root discovery. forceStopApp only
 * opens the settings page for a package. Both package lists follow one rule: this app is always
 * left out, and system apps are dropped unless includeSystem is true. Installed apps are tested by
 * their flag directly, while running ones go through isSystemApp. Nothing here keeps state; every
 * call reads fresh from PackageManager, ActivityManager or the file system.
 */
package mobi.caldador.booster.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads the device's packages, processes, storage roots and root state. The engine, device,
 * scanner and sysinfo DeviceScanners extend this one.
 */
public class DeviceScanner {

    /**
     * Request code of the app-details page opened by forceStopApp; the power boost closes it
     * with finishActivity(1024).
     */
    public static final int RC_FORCE_STOP = 1024;

    /**
     * isRooted checks these in order and stops at the first that exists; a su binary at any other
     * path is not found.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/su/bin/su"};

    /**
     * Installed packages other than this app; system apps only when includeSystem is true.
     */
    public static List<String> listInstalledPackages(Context context, boolean includeSystem) {
        // No extra flags are requested; the result follows the order PackageManager returns.
        List<String> packages = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (info.packageName.equals(context.getPackageName())) {
                continue;
            }
            // FLAG_SYSTEM is tested as a bit, so a system app that was updated, which keeps the
            // bit, still counts as a system app.
            if (includeSystem || (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.add(info.packageName);
            }
        }
        return packages;
    }

    /**
     * Opens the app's details page, where the accessibility service presses "Force stop".
     */
    public static void forceStopApp(Activity activity, String packageName, boolean newTask) {
        // The package URI selects which app's details page opens.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivityForResult(intent, RC_FORCE_STOP);
    }

    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            // Only existence is checked, not whether the file can run; any one path present counts
            // as rooted.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSystemApp(PackageManager pm, String packageName) {
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Packages with a running process or service, other than this app; system apps only when
     * includeSystem is true.
     */
    public static List<String> getRunningPackages(Context context, boolean includeSystem) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // LinkedHashSet drops duplicates between processes and services while keeping the order
        // they were first seen.
        Set<String> packages = new LinkedHashSet<>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list is treated as no processes.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList != null) {
                    for (String pkg : process.pkgList) {
                        packages.add(pkg);
                    }
                } else {
                    // Without a package list, the process name up to the first colon is used: a
                    // process named com.example.app:remote counts as com.example.app.
                    packages.add(process.processName.split(":")[0]);
                }
            }
        }
        // At most 200 running services are read.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(200);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                packages.add(service.service.getPackageName());
            }
        }
        // This app is removed after both sources are merged, so it is left out whichever source
        // listed it.
        packages.remove(context.getPackageName());
        List<String> result = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        for (String pkg : packages) {
            // Each remaining package costs one getApplicationInfo call, unless includeSystem is
            // true, which skips the test.
            if (includeSystem || !isSystemApp(pm, pkg)) {
                result.add(pkg);
            }
        }
        return result;
    }

    /**
     * Storage roots: the primary external storage, and with includeRemovable the other volumes
     * the app can reach.
     */
    public static List<String> getPaths(Context context, boolean includeRemovable) {
        List<String> paths = new ArrayList<>();
        // The primary external storage always comes first, even when context is null.
        paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        if (includeRemovable && context != null) {
            File[] dirs = context.getExternalFilesDirs(null);
            // Index 0 is the primary volume's app directory, already covered above, so the loop
            // starts at 1. Null entries are volumes that cannot be reached at the moment.
            for (int i = 1; i < dirs.length; i++) {
                if (dirs[i] == null) {
                    continue;
                }
                // The volume's root is the part before /Android/data/<package>/files.
                String path = dirs[i].getAbsolutePath();
                int index = path.indexOf("/Android/data/");
                // Only an index above zero cuts the path.
                // /storage/ABCD-1234/Android/data/pkg/files gives /storage/ABCD-1234, while a path
                // without the marker, or starting with it, is kept whole.
                String root = index > 0 ? path.substring(0, index) : path;
                // Skips a root already listed, such as one equal to the primary path.
                if (!paths.contains(root)) {
                    paths.add(root);
                }
            }
        }
        return paths;
    }
}
