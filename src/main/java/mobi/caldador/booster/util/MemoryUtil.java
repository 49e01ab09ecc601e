/*
 * Reads RAM figures from ActivityManager.MemoryInfo and storage figures from StatFs,
 * StorageStatsManager or a directory walk, and formats byte counts through FormatUtil. Each call
 * queries the system afresh, and nothing is cached. The alias methods return exactly what the
 * method they call returns.
 */
package mobi.caldador.booster.util;

import android.app.ActivityManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.os.storage.StorageManager;

import java.io.File;

import mobi.caldador.booster.AppContext;

/**
 * Memory and storage figures, in bytes.
 */
public class MemoryUtil {

    /**
     * A fresh snapshot on each call, so getUsedMemory's total and available figures come from the
     * same reading.
     */
    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        return info;
    }

    public static long getTotalMemory() {
        return memoryInfo(AppContext.get()).totalMem;
    }

    public static long getTotalRam() {
        return getTotalMemory();
    }

    public static long getAvailableMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    /**
     * Used RAM is total minus available: 4 GB total with 1.5 GB available gives 2.5 GB.
     */
    public static long getUsedMemory(Context context) {
        ActivityManager.MemoryInfo info = memoryInfo(context);
        return info.totalMem - info.availMem;
    }

    /**
     * E.g. "120.0MB".
     */
    public static String formatSize(long bytes) {
        // 1536 bytes give unit "KB" and the value 1.5, so "1.5KB"; 500 bytes give "500.0B".
        String unit = FormatUtil.getUnit(bytes);
        return FormatUtil.formatNumber(FormatUtil.convertToUnit(bytes, unit)) + unit;
    }

    /**
     * Size of the file system holding path; 0 when it can't be read.
     */
    public static long getTotalSpace(String path) {
        try {
            return new StatFs(path).getTotalBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static long getFreeSpace(String path) {
        try {
            // These are the bytes available to this app, which can be fewer than all the free
            // blocks.
            return new StatFs(path).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static long getTotalSize(String path) {
        return getTotalSpace(path);
    }

    public static long getTotalStorage(String path) {
        return getTotalSpace(path);
    }

    public static long getAvailableSize(String path) {
        return getFreeSpace(path);
    }

    /**
     * The package's data (app, data and cache) in bytes.
     */
    public static long getAppDataSize(String packageName) {
        // From API 26 the sizes come from StorageStatsManager for the current user on internal
        // storage; below that, only the package's folder under external storage's Android/data is
        // measured.
        if (Build.VERSION.SDK_INT >= 26) {
            StorageStats stats = queryStats(packageName);
            // A failed query reads as 0 rather than as an error.
            return stats != null ? stats.getAppBytes() + stats.getDataBytes() : 0;
        }
        return sizeOf(new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName));
    }

    public static long getAppCacheSize(String packageName) {
        if (Build.VERSION.SDK_INT >= 26) {
            StorageStats stats = queryStats(packageName);
            return stats != null ? stats.getCacheBytes() : 0;
        }
        return sizeOf(new File(Environment.getExternalStorageDirectory(), "Android/data/" + packageName + "/cache"));
    }

    /**
     * Any failure, a missing permission included, gives null.
     */
    private static StorageStats queryStats(String packageName) {
        try {
            StorageStatsManager manager = (StorageStatsManager) AppContext.get().getSystemService(Context.STORAGE_STATS_SERVICE);
            return manager.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle());
        } catch (Exception e) {
            return null;
        }
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles is null for a plain file or for an unreadable or missing path: a file counts
        // its length, and anything else counts 0. Directories sum their children recursively.
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
