/*
 * Builds the app lists the locker screens show and reads and writes the set of locked package
 * names. getAllApps asks the package manager for launcher activities and marks each app against
 * the stored set. getRecommendApps filters that list down to RECOMMENDED. getLockedApps works from
 * the stored set instead, so it also covers apps that are no longer installed. Every read goes
 * through getLockedPackages, which returns a fresh copy, and setLocked writes the whole changed
 * set back.
 */
package com.mobile.applocker.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.mobile.applocker.data.model.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the launchable apps and keeps the set of locked packages (key "app_locked" in the
 * "app_Setting" preferences).
 */
public class AppListLoader {
    /**
     * Shared with the lock service's screen-off handling, which keeps its own unlocked set under a
     * different key in the same file.
     */
    static final String KEY_LOCKED = "app_locked";
    /**
     * Apps offered for locking on first set-up, when installed.
     */
    static final List<String> RECOMMENDED = Arrays.asList(
            "com.android.settings", "com.android.gallery3d", "com.google.android.apps.photos",
            "com.android.contacts", "com.android.mms", "com.google.android.apps.messaging",
            "com.google.android.gm", "com.whatsapp", "com.facebook.katana", "com.facebook.orca",
            "com.instagram.android", "com.tencent.mm", "com.tencent.mobileqq", "com.android.vending");

    private final Context context;
    private final SharedPreferences prefs;

    public AppListLoader(Context context) {
        // The application context is kept so that a loader held past an activity's lifetime
        // doesn't keep that activity alive.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("app_Setting", Context.MODE_PRIVATE);
    }

    /**
     * Every launchable app except this one, each marked locked or not.
     */
    public ArrayList<AppInfo> getAllApps() {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Flags 0 returns every activity that answers MAIN with the LAUNCHER category, so one
        // package can show up several times.
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        Set<String> locked = getLockedPackages();
        Set<String> seen = new HashSet<>();
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (ResolveInfo info : infos) {
            String pkg = info.activityInfo.packageName;
            // Set.add returns false for a package already seen, so an app with several launcher
            // icons is listed once; this app itself is always skipped.
            if (pkg.equals(context.getPackageName()) || !seen.add(pkg)) {
                continue;
            }
            CharSequence label = info.loadLabel(pm);
            // An empty or missing label falls back to the package name, so every row has text.
            apps.add(new AppInfo(pkg, label == null || label.length() == 0 ? pkg : label.toString(),
                    info.loadIcon(pm), locked.contains(pkg)));
        }
        return apps;
    }

    /**
     * The installed apps of the recommended list, all ticked.
     */
    public ArrayList<AppInfo> getRecommendApps() {
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (AppInfo app : getAllApps()) {
            if (RECOMMENDED.contains(app.getPackageName())) {
                // The tick is set only on this fresh AppInfo and is not saved; a package is stored
                // as locked only when setLocked is called later, for example from the confirm
                // button.
                app.setLocked(true);
                apps.add(app);
            }
        }
        return apps;
    }

    /**
     * The locked apps, with label and icon when installed.
     */
    public ArrayList<AppInfo> getLockedApps() {
        PackageManager pm = context.getPackageManager();
        ArrayList<AppInfo> apps = new ArrayList<>();
        for (String pkg : getLockedPackages()) {
            String label = pkg;
            android.graphics.drawable.Drawable icon = null;
            try {
                ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                label = pm.getApplicationLabel(info).toString();
                icon = pm.getApplicationIcon(info);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed (any more): still locked by name
            }
            // If the lookup failed, label stays the package name and icon stays null, so callers
            // must handle a missing icon.
            apps.add(new AppInfo(pkg, label, icon, true));
        }
        return apps;
    }

    public boolean isLocked(String packageName) {
        return getLockedPackages().contains(packageName);
    }

    public void setLocked(String packageName, boolean locked) {
        Set<String> packages = getLockedPackages();
        if (locked) {
            packages.add(packageName);
        } else {
            packages.remove(packageName);
        }
        // commit writes synchronously before returning, so a service that reloads right after this
        // call sees the new set.
        prefs.edit().putStringSet(KEY_LOCKED, packages).commit();
    }

    private Set<String> getLockedPackages() {
        // Copied because the set returned by getStringSet must not be changed, and setLocked
        // changes it and writes it back; an empty set is used when nothing is stored yet.
        return new HashSet<>(prefs.getStringSet(KEY_LOCKED, new HashSet<String>()));
    }
}
