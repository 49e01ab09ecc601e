/*
 * Asks UsageStatsManager for the last minute of usage, picks the entry used most recently and
 * compares its package with the launcher package from ExcludedAppUtil.
 */
package mobi.caldador.booster.sysinfo.launcher;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.List;

import mobi.caldador.booster.sysinfo.ExcludedAppUtil;

/**
 * Tells whether the home screen is the app in front: the package used last in the past minute
 * (usage access needed; false without it).
 */
public class LauncherChecker {

    public static boolean isLauncherForeground(Context context) {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // Without usage access the query gives an empty list and the method returns false; a
        // missing service is handled the same way.
        List<UsageStats> stats = manager == null ? null : manager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, now - 60000, now);
        UsageStats last = null;
        if (stats != null) {
            for (UsageStats s : stats) {
                // Strict greater-than keeps the first of two entries with equal times.
                if (last == null || s.getLastTimeUsed() > last.getLastTimeUsed()) {
                    last = s;
                }
            }
        }
        return last != null && last.getPackageName().equals(ExcludedAppUtil.getLauncherPackage(context));
    }
}
