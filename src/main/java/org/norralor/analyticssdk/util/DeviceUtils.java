/*
 * Static helpers that read facts about this app and the device for the info upload, from the
 * package manager, secure and global settings, display metrics, and the telephony and Wi-Fi
 * services. The helpers keep no state. The three package fields all go through packageInfo, and
 * the two telephony reads go through telephony. Failures never reach the caller: each getter
 * returns a fallback instead, which is "" or 0 for package fields and the promoter id, null for
 * identifiers the platform can withhold, and 0 for an unknown install source.
 */
package org.norralor.analyticssdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * Device and app facts for the info upload. Values the platform withholds come back null.
 */
public class DeviceUtils {

    public static String getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // versionCode is turned into a decimal string, so a code of 42 reads "42". When
        // packageInfo finds no package, the result is "" rather than null.
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static long getInstallTime(Context context) {
        PackageInfo info = packageInfo(context);
        // firstInstallTime is in milliseconds since the epoch. A result of 0 means the package
        // info could not be read.
        return info == null ? 0 : info.firstInstallTime;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The promoter id from the manifest meta-data "atrack_id", or "".
     */
    public static String getAtrackId(Context context) {
        try {
            // The manifest meta-data is only loaded because GET_META_DATA is passed. Without that
            // flag, metaData would be null and the id would always be "".
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Bundle.getString returns null both for a missing key and for a value stored as
            // another type, such as a number. Both cases end as "".
            String id = meta == null ? null : meta.getString("atrack_id");
            return id == null ? "" : id;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void getScreenSize(Context context, Point out) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The result is written into the caller's Point instead of a new object. x becomes the
        // width and y the height, both in pixels.
        out.set(metrics.widthPixels, metrics.heightPixels);
    }

    public static String getImsi(Context context) {
        try {
            // A missing permission, a null telephony service or any other exception is turned into
            // null.
            return telephony(context).getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getImei(Context context) {
        try {
            return telephony(context).getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMacAddress(Context context) {
        try {
            // The Wi-Fi service is taken from the application context. Any failure, such as a
            // missing service or connection info, returns null.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The name the owner gave the device, or the model.
     */
    public static String getOwnerName(Context context) {
        String name = Settings.Global.getString(context.getContentResolver(), "device_name");
        // Only a null name falls back to the model. An empty "device_name" is returned as it is.
        return name == null ? android.os.Build.MODEL : name;
    }

    public static String getInstaller(Context context) {
        try {
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The install channel from the manifest, or "" when there is none.
     */
    public static String getChannel(Context context, String installChannel) {
        // The context is not read. Both null and "" come back as "", so callers never get null.
        return TextUtils.isEmpty(installChannel) ? "" : installChannel;
    }

    public static boolean isRooted() {
        // The root check is delegated whole to DeviceScanner.
        return mobi.caldador.booster.core.DeviceScanner.isRooted();
    }

    /**
     * The Google advertising id needs Play services, which the app doesn't carry: null.
     */
    public static String getAdvertisingId(Context context) {
        return null;
    }

    /**
     * 1: installed from Google Play, 2: from another installer, 3: a system app, 0: unknown.
     */
    public static int getInstallSource(Context context, String packageName) {
        // Codes are checked in order: system first, then no installer, then the installer's
        // package name.
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo app = pm.getApplicationInfo(packageName, 0);
            // The system flag wins over the installer. A preinstalled app that has an installer
            // recorded still returns 3.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return 3;
            }
            String installer = pm.getInstallerPackageName(packageName);
            if (installer == null) {
                return 0;
            }
            // An installer of "com.android.vending" gives 1. Any other non-null installer, for
            // example a third-party store, gives 2.
            return "com.android.vending".equals(installer) ? 1 : 2;
        } catch (Exception e) {
            // An unknown package name raises NameNotFoundException, which lands here as 0, the
            // same code as "no installer".
            return 0;
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags of 0 ask for the basic package info only. This helper returns null instead of
            // throwing, and the three getters above turn that null into their own fallback.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
