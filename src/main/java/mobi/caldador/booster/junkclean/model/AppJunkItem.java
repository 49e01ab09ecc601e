/*
 * Two kinds of app item share one type: in file mode it sums cache folders like any other
 * JunkItem, and in memory mode it carries a size given by the caller and has no files. clean picks
 * the path by mode, either deleting files or asking ActivityManager to kill the package's
 * background processes. Icons load lazily per package and stay cached until release.
 */
package mobi.caldador.booster.junkclean.model;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.List;

import mobi.caldador.booster.AppContext;

/**
 * An installed app's junk: its cache folders, or with memory set its running processes, whose
 * size is the memory they hold.
 */
public class AppJunkItem extends mobi.caldador.booster.junkclean.item.JunkItem {
    public String packageName;
    private final boolean memory;

    public AppJunkItem(String packageName, String title, String summary, List<File> files) {
        super(title, summary, files);
        this.packageName = packageName;
        this.memory = false;
    }

    public AppJunkItem(String packageName, String title, String summary, long memorySize) {
        // No files are passed, so the base size starts at 0 and is replaced by memorySize below.
        super(title, summary, null);
        this.packageName = packageName;
        this.memory = true;
        this.size = memorySize;
    }

    @Override
    public Drawable getIcon(Context context) {
        if (icon == null) {
            try {
                icon = context.getPackageManager().getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // For an unknown package this returns null, so the list draws the generic icon;
                // nothing is cached, so the next call tries again.
                return null;
            }
        }
        return icon;
    }

    @Override
    public long clean() {
        if (!memory) {
            return super.clean();
        }
        ActivityManager am = (ActivityManager) AppContext.get().getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(packageName);
        // The freed figure is the size measured beforehand, not a value read back from the system;
        // size drops to 0, so a second clean reports 0.
        long freed = size;
        size = 0;
        return freed;
    }
}
