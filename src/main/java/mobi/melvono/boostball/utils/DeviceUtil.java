package mobi.melvono.boostball.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateFormat;

/**
 * Network, memory and date facts for the auto-clean checks.
 */
public class DeviceUtil {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /** Memory in use, in percent of the total. */
    public static int getMemoryUsagePercent(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return info.totalMem <= 0 ? 0 : (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    /** Memory in use, in bytes. */
    public static long getMemorySize(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return info.totalMem - info.availMem;
    }

    public static String getTodayDate() {
        return DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
    }
}
