/*
 * Runs a boost by walking every installed application and calling killBackgroundProcesses on each
 * package that is not a system app, not this app and not whitelisted. init() and dismiss() are two
 * entry points to the same pass and both drop its count. dismissNotification() is separate and
 * only cancels one notification id.
 */
package mobi.caldador.booster.helper;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.HashSet;
import java.util.Set;

import mobi.caldador.booster.R;

/**
 * The boost itself: stops the background processes of the installed user apps, except this app and
 * the apps on the whitelist (prefs white_list, selected_app_name_set).
 */
public class ActivityHelper {

    /**
     * Returns how many packages were asked to stop.
     */
    public static int process(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The whitelist is a string set in its own private file, white_list, not in the default
        // file; when the set is absent, no package is spared.
        Set<String> whiteList = context.getSharedPreferences("white_list", Context.MODE_PRIVATE)
                .getStringSet("selected_app_name_set", new HashSet<String>());
        int count = 0;
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || info.packageName.equals(context.getPackageName())
                    || whiteList.contains(info.packageName)) {
                continue;
            }
            activityManager.killBackgroundProcesses(info.packageName);
            // Counts every package asked, whether or not it had a running process, so the result
            // is the number of eligible packages, not of processes stopped.
            count++;
        }
        return count;
    }

    /**
     * The boost run before an app is launched from the app boost screen.
     */
    public static void init(Context context) {
        process(context);
    }

    /**
     * The boost run before an app is launched from the quick-start folder.
     */
    public static void dismiss(Context context) {
        process(context);
    }

    /**
     * Removes the service's prompt notification (its id is R.string.junkhint).
     */
    public static void dismissNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(R.string.junkhint);
    }
}
