/*
 * Helpers for the overlay permission the lock service needs. They check whether the permission is
 * granted, read a system version property, and open the settings screen where the user can grant
 * it. Each screen is opened through start, which swallows ActivityNotFoundException, so on a
 * system without that screen nothing happens.
 */
package com.mobile.applocker.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * Overlay ("float window") permission: the check, the MIUI version, and the screens that grant it.
 */
public class RomUtils {

    public static boolean checkFloatWindowPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        // Below Android 6 the permission is granted at install time, so the check always passes.
        return true;
    }

    /**
     * The MIUI version name ("V5", "V6", ...), or "" on other systems.
     */
    public static String getRomType() {
        // SystemProperties is a hidden platform class and is reached by reflection. Any failure,
        // including a missing class or method, gives "".
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, "ro.miui.ui.version.name", "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Opens the overlay permission screen for the package (Android 6+), or its app details
     * screen, where MIUI V5 and older systems keep the float window switch.
     */
    public static void openSettingsV5(Activity activity, String packageName) {
        Uri uri = Uri.parse("package:" + packageName);
        Intent intent;
        // Only a system where the version property is empty gets the dedicated overlay permission
        // screen. Older Android versions, and systems that report a version name, get the app
        // details screen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && "".equals(getRomType())) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
        }
        start(activity, intent);
    }

    /**
     * Opens MIUI V6's permission editor for this app.
     */
    public static void openSettingsV6(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        // This targets a fixed component in another package, so it fails where that component
        // doesn't exist, and start then logs the error.
        intent.setClassName("com.miui.securitycenter",
                "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        start(activity, intent);
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
