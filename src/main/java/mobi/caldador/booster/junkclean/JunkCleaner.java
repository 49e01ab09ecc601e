/*
 * Runs a junk scan on one worker thread in four stages: app caches, then a walk of the rest of
 * storage for ad folders and APK files, then leftover Android/data and Android/obb folders, then
 * running apps by memory. Each find goes into one of five lists indexed by the GROUP constants.
 * Each find and the end of the scan are posted to the main thread for the Listener. The
 * JunkCleanerCallback answers every package question: installed packages, labels and APK package
 * names. stop() only raises a flag the stages check, and startClean() snapshots the lists and
 * cleans the selected items on its own thread.
 */
package mobi.caldador.booster.junkclean;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.caldador.booster.R;
import mobi.caldador.booster.core.ExcludedAppUtil;
import mobi.caldador.booster.junkclean.item.ApkJunkItem;
import mobi.caldador.booster.junkclean.item.JunkItem;
import mobi.caldador.booster.junkclean.item.ResidualJunkItem;
import mobi.caldador.booster.junkclean.model.AppJunkItem;

/**
 * Scans external storage and app data for junk in five groups (app cache, ad cache, APK files,
 * residual files, memory) on a worker thread, and cleans the selected items. The listener hears
 * of each find on the main thread.
 */
public class JunkCleaner {
    /**
     * Each constant is an index into groups; GROUP_MEMORY is the last, so the constructor's loop
     * up to it creates exactly five lists.
     */
    public static final int GROUP_APP_CACHE = 0;
    public static final int GROUP_AD_CACHE = 1;
    public static final int GROUP_APK = 2;
    public static final int GROUP_RESIDUAL = 3;
    public static final int GROUP_MEMORY = 4;

    /**
     * Folder names that ad SDKs cache their creatives in.
     */
    private static final Set<String> AD_FOLDERS = new HashSet<>(Arrays.asList("ad", "ads", ".ads", "adcache",
            ".adcache", "ad_cache", "adscache", "admob", "mobads", "baidu_ad_sdk", "gdt_ad"));
    /**
     * scanFiles stops once the depth goes past this; the storage root is depth 0, so folders up to
     * eight levels below it are still listed and deeper ones are skipped.
     */
    private static final int MAX_DEPTH = 8;

    /**
     * Receives the scan's progress on the main thread.
     */
    public interface Listener {
        void onScanPath(String path);

        void onJunkFound(int group, mobi.caldador.booster.junkclean.model.JunkItem item);

        void onScanFinished();
    }

    private final Context context;
    private final JunkCleanerCallback callback;
    /**
     * Every Listener call is posted here, so the listener runs on the main thread even though
     * finds come from the scan thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lists let the scan thread add items while other threads copy them through
     * getJunkItems, without a ConcurrentModificationException.
     */
    private final List<List<JunkItem>> groups = new ArrayList<>();
    private Listener listener;
    private volatile boolean stopped;
    /**
     * Becomes true once scan() has gone through all stages, including a scan cut short by stop(),
     * just before onScanFinished is posted.
     */
    private volatile boolean finished;
    private Thread scanThread;

    public JunkCleaner(Context context, JunkCleanerCallback callback) {
        // Falls back to the given context when it has no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.callback = callback;
        for (int i = 0; i <= GROUP_MEMORY; i++) {
            groups.add(new CopyOnWriteArrayList<JunkItem>());
        }
    }

    public void setScanListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Starts a fresh scan unless one is running.
     */
    public synchronized void startScan() {
        // A call while a scan runs is ignored and its results are kept; only a new scan clears the
        // lists and resets both flags.
        if (scanThread != null && scanThread.isAlive()) {
            return;
        }
        for (List<JunkItem> group : groups) {
            group.clear();
        }
        stopped = false;
        finished = false;
        scanThread = new Thread(new Runnable() {
            @Override
            public void run() {
                scan();
            }
        }, "JunkScan");
        scanThread.start();
    }

    public void stop() {
        // Only raises the flag; the remaining stages return at their next check, and the scan
        // thread still sets finished and reports onScanFinished.
        stopped = true;
    }

    public void stopScan() {
        stop();
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Flattens the five lists in group order into a new list, so finds made later don't appear in
     * it.
     */
    public List<JunkItem> getJunkItems() {
        List<JunkItem> items = new ArrayList<>();
        for (List<JunkItem> group : groups) {
            items.addAll(group);
        }
        return items;
    }

    public List<JunkItem> getResidualJunkItems() {
        return new ArrayList<>(groups.get(GROUP_RESIDUAL));
    }

    /**
     * Sums every item found, whether selected or not.
     */
    public long getJunkSize() {
        long size = 0;
        for (JunkItem item : getJunkItems()) {
            size += item.getSize();
        }
        return size;
    }

    /**
     * Cleans every selected item on a worker thread.
     */
    public void startClean() {
        // Stops the scan first and snapshots the items, so anything found after this point is not
        // cleaned.
        stop();
        final List<JunkItem> items = getJunkItems();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (JunkItem item : items) {
                    // Only selected items are cleaned; this code removes nothing from the group
                    // lists.
                    if (item.isSelected()) {
                        item.clean();
                    }
                }
            }
        }, "JunkClean").start();
    }

    private void scan() {
        // All paths are taken under the primary external storage root.
        File root = Environment.getExternalStorageDirectory();
        scanAppCache(root);
        scanFiles(root, root, 0);
        scanResidual(root);
        scanMemory();
        finished = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onScanFinished();
                }
            }
        });
    }

    private void found(final int group, final JunkItem item) {
        // An item whose getSize() is 0 or less is neither stored nor reported, so an empty cache
        // folder doesn't show up.
        if (item.getSize() <= 0) {
            return;
        }
        // The item is stored before posting, so getJunkItems already holds it when the listener
        // hears of it.
        groups.get(group).add(item);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, so setting it to null silences
                // finds still queued.
                if (listener != null) {
                    listener.onJunkFound(group, item);
                }
            }
        });
    }

    private void progress(final String path) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onScanPath(path);
                }
            }
        });
    }

    private void scanAppCache(File root) {
        for (String pkg : callback.getInstalledPackages()) {
            if (stopped) {
                return;
            }
            // Only Android/data/<package>/cache is looked at, giving at most one item per
            // installed package.
            File cache = new File(root, "Android/data/" + pkg + "/cache");
            if (cache.isDirectory()) {
                progress(cache.getAbsolutePath());
                found(GROUP_APP_CACHE, new AppJunkItem(pkg, callback.getLabel(pkg), cache.getAbsolutePath(),
                        Collections.singletonList(cache)));
            }
        }
    }

    /**
     * Walks storage outside Android/ for ad cache folders and APK files.
     */
    private void scanFiles(File root, File dir, int depth) {
        File[] children = dir.listFiles();
        // listFiles returns null for unreadable folders, which ends that branch; a folder deeper
        // than MAX_DEPTH is not listed at all.
        if (children == null || depth > MAX_DEPTH) {
            return;
        }
        progress(dir.getAbsolutePath());
        for (File child : children) {
            if (stopped) {
                return;
            }
            if (child.isDirectory()) {
                // The top-level Android folder is skipped because the app-cache and residual
                // stages cover it.
                if (depth == 0 && child.getName().equals("Android")) {
                    continue;
                }
                // Names are compared in lowercase, so ADS or AdCache count; a matched folder
                // becomes one item and is not walked further.
                if (AD_FOLDERS.contains(child.getName().toLowerCase())) {
                    found(GROUP_AD_CACHE, new JunkItem(child.getName(), child.getAbsolutePath(),
                            Collections.singletonList(child)));
                } else {
                    scanFiles(root, child, depth + 1);
                }
            } else if (child.getName().toLowerCase().endsWith(".apk")) {
                String pkg = callback.getApkPackage(child.getAbsolutePath());
                // The summary says obsolete when the APK's package is installed, and not installed
                // when it isn't or when its package can't be read (null).
                String summary = context.getString(pkg != null && callback.isInstalled(pkg)
                        ? R.string.junk_obsolete_apk : R.string.junk_apk_not_installed);
                found(GROUP_APK, new ApkJunkItem(child.getName(), summary, child, pkg));
            }
        }
    }

    /**
     * Folders under Android/data and Android/obb named after a package that is not installed.
     */
    private void scanResidual(File root) {
        // Folders are grouped by name in insertion order, so Android/data/com.example.game and
        // Android/obb/com.example.game become one item with two folders.
        Map<String, List<File>> leftovers = new LinkedHashMap<>();
        for (String area : new String[]{"Android/data", "Android/obb"}) {
            File[] dirs = new File(root, area).listFiles();
            if (dirs == null) {
                continue;
            }
            for (File dir : dirs) {
                String pkg = dir.getName();
                // Only folders whose name is not an installed package count, and this app's own
                // folders never do.
                if (dir.isDirectory() && !pkg.equals(context.getPackageName()) && !callback.isInstalled(pkg)) {
                    if (!leftovers.containsKey(pkg)) {
                        leftovers.put(pkg, new ArrayList<File>());
                    }
                    leftovers.get(pkg).add(dir);
                }
            }
        }
        for (Map.Entry<String, List<File>> entry : leftovers.entrySet()) {
            if (stopped) {
                return;
            }
            // Progress shows the group's first folder, which is the data one when both exist.
            progress(entry.getValue().get(0).getAbsolutePath());
            found(GROUP_RESIDUAL, new ResidualJunkItem(entry.getKey(), context.getString(R.string.junk_residual_summary),
                    entry.getValue(), Collections.singletonList(entry.getKey())));
        }
    }

    /**
     * Running apps that may be stopped, sized by the memory their processes hold.
     */
    private void scanMemory() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        Set<String> excluded = ExcludedAppUtil.getExcluded();
        Map<String, Long> sizes = new LinkedHashMap<>();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Takes the part before the first colon, so com.example.app:remote is added to
            // com.example.app.
            String pkg = process.processName.split(":")[0];
            // Packages from ExcludedAppUtil, this app, and processes whose name is not an
            // installed package are skipped.
            if (excluded.contains(pkg) || pkg.equals(context.getPackageName()) || !callback.isInstalled(pkg)) {
                continue;
            }
            long pss = 0;
            android.os.Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{process.pid});
            if (infos != null && infos.length > 0 && infos[0] != null) {
                // getTotalPss is in KB, so 51200 becomes 52,428,800 bytes; missing memory info
                // leaves 0, and found() drops the app if its total stays 0.
                pss = infos[0].getTotalPss() * 1024L;
            }
            Long before = sizes.get(pkg);
            // Several processes of one package add up into one size.
            sizes.put(pkg, (before == null ? 0 : before) + pss);
        }
        for (Map.Entry<String, Long> entry : sizes.entrySet()) {
            if (stopped) {
                return;
            }
            // One memory item per package, sized by its summed PSS in bytes.
            found(GROUP_MEMORY, new AppJunkItem(entry.getKey(), callback.getLabel(entry.getKey()),
                    context.getString(R.string.junk_running_app), entry.getValue()));
        }
    }
}
