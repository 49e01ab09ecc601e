/*
 * Fills an AppInfo's label and icon from its ResolveInfo, preferring a label from the caller's
 * map, and caches one scaled icon per component so later loads reuse it. The cache has its own
 * lock, so loads may run on several threads, and release drops every cached icon.
 */
package mobi.caldador.booster.modules.booster;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

import mobi.caldador.booster.model.AppInfo;
import mobi.caldador.booster.util.BitmapUtils;
import mobi.caldador.booster.util.DisplayUtil;

/**
 * Loads the label and icon of launchable apps for the app lists, keeping the icons until release.
 */
public class AppSelection {
    private final PackageManager packageManager;
    private final int iconSize;
    private final Map<ComponentName, Bitmap> icons = new HashMap<>();

    public AppSelection(Context context) {
        this.packageManager = context.getPackageManager();
        // 48 dp is converted to pixels once, at construction, and every cached icon is this size
        // on both sides.
        this.iconSize = DisplayUtil.dpToPx(context, 48);
    }

    /**
     * Sets the label (from labels when it holds the component) and a square icon bitmap.
     */
    public void loadAppInfo(AppInfo appInfo, ResolveInfo resolveInfo, HashMap<Object, CharSequence> labels) {
        // A null map, or one without this component, falls through to the package manager.
        CharSequence label = labels != null ? labels.get(appInfo.componentName) : null;
        if (label == null) {
            label = resolveInfo.loadLabel(packageManager);
        }
        // The package name is the last resort, so label is never null afterwards.
        appInfo.label = label != null ? label.toString() : appInfo.componentName.getPackageName();
        synchronized (icons) {
            Bitmap icon = icons.get(appInfo.componentName);
            if (icon == null) {
                Bitmap loaded = BitmapUtils.drawableToBitmap(resolveInfo.loadIcon(packageManager));
                // The icon is scaled to a square whatever the drawable's shape, so a non-square
                // icon is stretched.
                icon = Bitmap.createScaledBitmap(loaded, iconSize, iconSize, true);
                icons.put(appInfo.componentName, icon);
            }
            appInfo.icon = icon;
        }
    }

    public void release() {
        synchronized (icons) {
            icons.clear();
        }
    }
}
