/*
 * Measures each running app's CPU share by reading jiffy counters twice, 500 ms apart. It reads
 * the total for all CPUs from /proc/stat and each app's own utime plus stime from
 * /proc/[pid]/stat. The share is the app's delta over the total delta, so it is a percentage of
 * the whole machine, not of one core. scan() blocks its caller for the sample, and the result
 * keeps the order of the running process list.
 */
package mobi.caldador.booster.engine.process;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the running apps with their CPU usage, measured from /proc over a short sample. Processes
 * whose /proc entry can't be read count 0 %.
 */
public class AppScanner {

    private static final long SAMPLE_MS = 500;

    public static List<AppInfo> scan(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // One pid per package: the first process seen for a package is kept and later ones, such
        // as a second process of the same package, are not measured; this app itself is left out.
        Map<String, Integer> pids = new LinkedHashMap<>();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The package comes from pkgList[0], or from the process name cut at its first
                // colon when pkgList is empty.
                String pkg = process.pkgList != null && process.pkgList.length > 0
                        ? process.pkgList[0] : process.processName.split(":")[0];
                if (!pkg.equals(context.getPackageName()) && !pids.containsKey(pkg)) {
                    pids.put(pkg, process.pid);
                }
            }
        }
        // The app values are read right after each total, so both sets of deltas cover nearly the
        // same span.
        long totalBefore = readTotalTime();
        Map<String, Long> before = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> entry : pids.entrySet()) {
            before.put(entry.getKey(), readProcessTime(entry.getValue()));
        }
        try {
            // An interrupt ends the sample early and keeps the interrupt flag; the shares are then
            // computed over the shorter window.
            Thread.sleep(SAMPLE_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        long total = readTotalTime() - totalBefore;
        List<AppInfo> apps = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : pids.entrySet()) {
            long used = readProcessTime(entry.getValue()) - before.get(entry.getKey());
            // Example: a total delta of 400 jiffies and an app delta of 20 give 5.0 %. A zero
            // total or a non-positive app delta, as when the process died and now reads 0, gives 0
            // %.
            float usage = total > 0 && used > 0 ? used * 100f / total : 0f;
            apps.add(new AppInfo(entry.getKey(), usage));
        }
        return apps;
    }

    /**
     * Sum of the jiffies on the "cpu" line of /proc/stat.
     */
    private static long readTotalTime() {
        String line = readLine("/proc/stat");
        if (line == null) {
            return 0;
        }
        long sum = 0;
        String[] fields = line.trim().split("\\s+");
        // Starts at 1 to skip the "cpu" label; idle and iowait are summed too, so the total is all
        // elapsed CPU time.
        for (int i = 1; i < fields.length; i++) {
            try {
                sum += Long.parseLong(fields[i]);
            } catch (NumberFormatException e) {
                // ignore a malformed field
            }
        }
        return sum;
    }

    /**
     * utime + stime of a process, fields 14 and 15 of /proc/[pid]/stat.
     */
    private static long readProcessTime(int pid) {
        String line = readLine("/proc/" + pid + "/stat");
        if (line == null) {
            return 0;
        }
        // The name in brackets may hold spaces, so count fields after the closing bracket.
        String[] fields = line.substring(line.lastIndexOf(')') + 2).split("\\s+");
        try {
            // The substring starts at field 3 (state), so index 11 is field 14 (utime) and index
            // 12 is field 15 (stime); too few fields or bad numbers give 0.
            return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String readLine(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
