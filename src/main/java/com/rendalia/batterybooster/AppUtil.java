package com.rendalia.batterybooster;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Package and process helpers of the charging overlay.
 */
public class AppUtil {
    private static WeakReference<TopView> trackedTopView;

    /**
     * Names of the running processes visible in /proc (the first word of each cmdline).
     */
    public static List<String> getRunningProcessNames() {
        List<String> names = new ArrayList<String>();
        File[] dirs = new File("/proc").listFiles();
        if (dirs == null) {
            return names;
        }
        byte[] buffer = new byte[256];
        for (File dir : dirs) {
            if (!dir.getName().matches("\\d+")) {
                continue;
            }
            try {
                FileInputStream in = new FileInputStream(new File(dir, "cmdline"));
                int n = in.read(buffer);
                in.close();
                int end = 0;
                while (end < n && buffer[end] != 0) {
                    end++;
                }
                if (end > 0) {
                    names.add(new String(buffer, 0, end, "UTF-8").trim());
                }
            } catch (Exception e) {
                // The process ended or its cmdline is not readable.
            }
        }
        return names;
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns 0 when the package is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Keeps a weak reference to the overlay last put on screen.
     */
    public static void trackTopView(TopView topView) {
        trackedTopView = new WeakReference<TopView>(topView);
    }
}
