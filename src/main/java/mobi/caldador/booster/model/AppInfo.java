/*
 * Describes one launchable app so it can be shown in a picker and passed between components as a
 * Parcelable. The PackageManager constructor takes the package and activity from a launcher
 * ResolveInfo, builds an explicit launch intent and reads the install time and system flags. It
 * then hands the object to AppSelection.loadAppInfo to finish it. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them.
 */
package mobi.caldador.booster.model;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import mobi.caldador.booster.modules.booster.AppSelection;

public class AppInfo implements Parcelable {
    /**
     * Rebuilds instances from a Parcel through the Parcel constructor.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {

        public AppInfo createFromParcel(Parcel parcel) {
            return new AppInfo(parcel);
        }

        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
    /**
     * 0 for a system app, 1 for a non-system app, 3 for a non-system app that also carries
     * FLAG_UPDATED_SYSTEM_APP; see getAppType.
     */
    public int appType = 0;
    public ComponentName componentName;
    public long installTime;
    public Bitmap icon;
    public Intent launchIntent;
    public String label;
    public boolean selected;

    public AppInfo(Parcel parcel) {
        // The context class loader is passed so that the nested Intent, Bitmap and ComponentName
        // parcelables can be recreated.
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        // The read order must mirror writeToParcel field for field, or later values are read from
        // the wrong offsets.
        launchIntent = parcel.readParcelable(classLoader);
        icon = parcel.readParcelable(classLoader);
        label = parcel.readString();
        componentName = parcel.readParcelable(classLoader);
        installTime = parcel.readLong();
        appType = parcel.readInt();
    }

    public AppInfo(PackageManager packageManager, ResolveInfo resolveInfo, AppSelection appSelection, HashMap<Object, CharSequence> hashMap) {
        String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
        componentName = new ComponentName(packageName, resolveInfo.activityInfo.name);
        // The flags ask for the launch to start in its own task and to reset that task if needed.
        buildLaunchIntent(componentName, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            appType = getAppType(packageInfo);
            installTime = getInstallTime(packageInfo);
        } catch (PackageManager.NameNotFoundException e) {
        }
        appSelection.loadAppInfo(this, resolveInfo, null);
    }

    private void buildLaunchIntent(ComponentName componentName, int flags) {
        launchIntent = new Intent("android.intent.action.MAIN");
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        launchIntent.setComponent(componentName);
        launchIntent.setFlags(flags);
    }

    /**
     * For example, flags with FLAG_SYSTEM set give 0. Flags without FLAG_SYSTEM give 1, or 3 if
     * FLAG_UPDATED_SYSTEM_APP is also set.
     */
    private int getAppType(PackageInfo packageInfo) {
        int appType = 0;
        int flags = packageInfo.applicationInfo.flags;
        if ((flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            appType = 1;
            if ((flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                appType = 3;
            }
        }
        return appType;
    }

    private long getInstallTime(PackageInfo packageInfo) {
        return packageInfo.firstInstallTime;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes launchIntent, icon, label, componentName, installTime and appType in the order the
     * Parcel constructor reads them back.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(launchIntent, flags);
        parcel.writeParcelable(icon, flags);
        parcel.writeString(label);
        parcel.writeParcelable(componentName, flags);
        parcel.writeLong(installTime);
        parcel.writeInt(appType);
    }
}
