/*
 * Builds the booster tab's list in one pass under the class lock. User-added records come first,
 * each matched to its stored launcher activity, then every installed game not yet listed. A
 * package appears at most once, and hidden packages and packages without a launcher activity are
 * dropped. The finished list replaces the shared volatile list in one write. Readers get copies,
 * hide() edits a copy and swaps it in, and addApps() only changes storage, so its apps appear
 * after the next refresh.
 */
package mobi.caldador.booster.games;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.caldador.booster.data.db.AppRecordStore;
import mobi.caldador.booster.data.db.model.AppRecord;
import mobi.caldador.booster.data.prefs.PreferenceStore;
import mobi.caldador.booster.model.AppEntry;
import mobi.caldador.booster.model.AppInfo;
import mobi.caldador.booster.modules.booster.AppSelection;

/**
 * The booster tab's game apps: the apps the user added (AppRecordStore) followed by the installed
 * apps marked as games, leaving out apps hidden from the tab (preference key = package, true) and
 * apps no longer installed.
 */
public class AppListLoader {
    private static AppListLoader instance;
    /** Shared by every name of the loader. */
    private static volatile List<AppEntry> apps = new ArrayList<>();
    protected final Context context;
    private final AppSelection selection;

    /**
     * Keeps the application context, which getInstance compares by identity to decide whether to
     * reuse this loader.
     */
    protected AppListLoader(Context context) {
        this.context = context.getApplicationContext();
        this.selection = new AppSelection(this.context);
    }

    public static synchronized AppListLoader getInstance(Context context) {
        // A new application (a new process, or a new test) gets a new loader.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppListLoader(context);
        }
        return instance;
    }

    /**
     * Rebuilds the list from the store and the installed apps.
     */
    public void refresh() {
        // refresh and hide both lock the class, so a rebuild and a hide never interleave; readers
        // don't lock and rely on the volatile swap instead.
        synchronized (AppListLoader.class) {
            rebuild();
        }
    }

    private void rebuild() {
        PackageManager pm = context.getPackageManager();
        List<AppEntry> entries = new ArrayList<>();
        Set<String> listed = new HashSet<>();
        // Records keep their AppRecord in the entry, which is what lets hide() delete them from
        // the store later.
        for (AppRecord record : AppRecordStore.getInstance(context).getRecords().getAll()) {
            if (isHidden(record.getPackageName())) {
                continue;
            }
            // A record whose stored activity no longer resolves, because the app is gone or the
            // activity was renamed, is left off the list but stays in the store.
            ResolveInfo resolveInfo = findLauncher(pm, record.getPackageName(), record.getClassName());
            if (resolveInfo != null) {
                entries.add(new AppEntry(new AppInfo(pm, resolveInfo, selection, null), record));
                listed.add(record.getPackageName());
            }
        }
        // The listed set stops an added game from appearing twice, and this app is excluded by
        // package name.
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (isGame(info) && !listed.contains(info.packageName) && !isHidden(info.packageName)
                    && !info.packageName.equals(context.getPackageName())) {
                ResolveInfo resolveInfo = findLauncher(pm, info.packageName, null);
                if (resolveInfo != null) {
                    // Installed games carry a null record, so hiding one only takes it off the
                    // current list.
                    entries.add(new AppEntry(new AppInfo(pm, resolveInfo, selection, null), null));
                    listed.add(info.packageName);
                }
            }
        }
        // The whole list is published in one volatile write, so a reader sees either the old list
        // or the new one, never a half-built one.
        apps = entries;
    }

    /**
     * The list as of the last refresh.
     */
    public Collection<AppEntry> getApps() {
        // Returns a copy so callers can't change the shared list; it does not refresh.
        return new ArrayList<>(apps);
    }

    /**
     * Blocks on the rebuild, which queries the package manager, then returns a copy of the result.
     */
    public List<AppEntry> load() {
        refresh();
        return new ArrayList<>(apps);
    }

    /**
     * Takes the app off the list and out of the store.
     */
    public void hide(AppEntry entry) {
        synchronized (AppListLoader.class) {
            if (entry.record != null) {
                AppRecordStore.getInstance(context).getRecords().remove(entry.record);
            }
            // Copy, remove and swap leave the published list untouched for readers in
            // mid-iteration. No hidden flag is written, so an installed game comes back on the
            // next refresh unless its flag is set.
            List<AppEntry> entries = new ArrayList<>(apps);
            entries.remove(entry);
            apps = entries;
        }
    }

    /**
     * Stores the apps the user picked; an app hidden before shows again.
     */
    public void addApps(List<AppEntry> entries) {
        for (AppEntry entry : entries) {
            ComponentName component = entry.appInfo.componentName;
            AppRecordStore.getInstance(context).getRecords().add(new AppRecord(component.getPackageName(), component.getClassName()));
            // Clearing the package's preference key undoes a hidden flag; records are only stored
            // here, so the list shows them after the next refresh.
            PreferenceStore.getPreferences(context).edit().remove(component.getPackageName()).apply();
        }
    }

    private boolean isHidden(String packageName) {
        // The flag lives in the default preferences file under the bare package name, with false
        // when it is absent.
        return PreferenceStore.getBoolean(context, packageName, false);
    }

    @SuppressWarnings("deprecation")
    private static boolean isGame(ApplicationInfo info) {
        // From API 26 the category is checked first; an app without the game category can still
        // pass through the older FLAG_IS_GAME bit.
        if (Build.VERSION.SDK_INT >= 26 && info.category == ApplicationInfo.CATEGORY_GAME) {
            return true;
        }
        return (info.flags & ApplicationInfo.FLAG_IS_GAME) != 0;
    }

    /**
     * The package's launcher activity named className, or its first one when className is null.
     */
    private static ResolveInfo findLauncher(PackageManager pm, String packageName, String className) {
        // Limited to the package's MAIN/LAUNCHER activities; a package with none, or one no longer
        // installed, yields null and rebuild skips it.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        for (ResolveInfo resolveInfo : pm.queryIntentActivities(intent, 0)) {
            if (className == null || className.equals(resolveInfo.activityInfo.name)) {
                return resolveInfo;
            }
        }
        return null;
    }
}
