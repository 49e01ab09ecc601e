/* Stand-in for the "max" usage-access library (com.max.maxlibrary), not published anywhere. */
package com.max.maxlibrary;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.max.maxlibrary.log.Logger;

/**
 * "Launch boosting": usage access through AppOpsManager and the system's usage-access settings
 * screen. The user's on/off switch is kept in the default preferences file.
 */
public class MaxHelper {
    private static final String KEY_ENABLED = "max_launch_boosting_enabled";

    /** Usage access exists from Lollipop, on devices that have its settings screen. */
    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && context.getPackageManager().resolveActivity(usageAccessIntent(), 0) != null;
    }

    /** The user's switch; on until turned off. */
    public static boolean isAvailable(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getBoolean(KEY_ENABLED, true);
    }

    public static void setEnabled(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit()
                .putBoolean(KEY_ENABLED, enabled).apply();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isGranted(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission("android.permission.PACKAGE_USAGE_STATS")
                    == PackageManager.PERMISSION_GRANTED;
        }
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /** Opens the system's usage-access settings screen. */
    public static void requestUsageAccess(Activity activity) {
        try {
            activity.startActivity(usageAccessIntent());
        } catch (ActivityNotFoundException e) {
            Logger.log("no usage access settings: " + e);
        }
    }

    private static Intent usageAccessIntent() {
        return new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
    }
}
