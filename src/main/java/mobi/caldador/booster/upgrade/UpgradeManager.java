/*
 * Reads the cached VersionInfo through its own VersionChecker, and the notify settings from the
 * upgrade config, on every call. It keeps no state of its own; the ladder's position and last show
 * time live in UpgradePrefs. isDialogAllowed gates the entry dialog, markShown moves one rung up
 * after it shows, and startUpgrade picks between the store, the installer and a new check.
 */
package mobi.caldador.booster.upgrade;

import android.content.Context;

import mobi.zennora.toolboxlibrary.config.ConfigLoader;
import mobi.zennora.toolboxlibrary.config.jsonbean.UpgradeConfigBean;
import mobi.zennora.toolboxlibrary.market.MarketLauncher;

/**
 * The upgrade state the screens ask: the cached version, whether its APK is ready, and the
 * entry dialog's interval ladder (notify levels 2 and 3; level 4 always shows and can't be
 * turned away).
 */
public class UpgradeManager {
    private final Context context;
    private final VersionChecker versionChecker;

    public UpgradeManager(Context context) {
        this.context = context;
        versionChecker = new VersionChecker(context);
    }

    public VersionChecker getVersionChecker() {
        return versionChecker;
    }

    public boolean isVersionCached() {
        return versionChecker.getVersionInfo() != null;
    }

    public boolean isNeedUpgrade() {
        VersionInfo info = versionChecker.getVersionInfo();
        // An equal or older cached version means no upgrade.
        return info != null && info.versionCode() > VersionChecker.installedVersionCode(context);
    }

    private UpgradeConfigBean.Notify notifyConfig() {
        return ConfigLoader.getUpgradeConfig(context).getNotify();
    }

    private long[] dialogIntervals() {
        UpgradeConfigBean.Notify notify = notifyConfig();
        // Every level other than 2 reads level 3's intervals; isDialogAllowed returns before this
        // for level 4 and levels below 2.
        return notify.getLevel() == 2 ? notify.getLevel2().getTime_entry_app_interval()
                : notify.getLevel3().getTime_entry_app_interval();
    }

    /** Level 4 always; levels 2 and 3 once the ladder's current interval (seconds) has passed. */
    public boolean isDialogAllowed() {
        int level = notifyConfig().getLevel();
        if (level == 4) return true;
        if (level < 2) return false;
        long[] intervals = dialogIntervals();
        // The index is clamped to the last interval. Example: intervals {3600, 86400}, stored
        // index 5, last shown at T; the dialog is allowed once the clock passes T + 86,400,000 ms.
        int index = Math.min(UpgradePrefs.getEntryDialogIndex(context), intervals.length - 1);
        return System.currentTimeMillis() > UpgradePrefs.getEntryDialogTime(context) + intervals[index] * 1000L;
    }

    /** Whether the dialog may be turned away: every level but 4. */
    public boolean shouldShowDialog() {
        return notifyConfig().getLevel() != 4;
    }

    public void markShown() {
        // Climbs one rung but never past the last. With two intervals, a stored index of 0 becomes
        // 1, and later calls keep 1.
        int index = Math.min(UpgradePrefs.getEntryDialogIndex(context) + 1, dialogIntervals().length - 1);
        UpgradePrefs.setEntryDialog(context, index, System.currentTimeMillis());
    }

    public boolean isUpgradeReady() {
        VersionInfo info = versionChecker.getVersionInfo();
        // isNeedUpgrade runs first and is false for null info, so info is set when from is read. A
        // store upgrade (from true) is never ready here.
        return isNeedUpgrade() && !info.from && ApkDownloader.isApkValid(context, info);
    }

    /** Store page, or the downloaded APK, or (not downloaded yet) a foreground check. */
    public void startUpgrade() {
        VersionInfo info = versionChecker.getVersionInfo();
        // from sends the user to the store page even when a valid APK exists.
        if (info != null && info.from) {
            MarketLauncher.openAppPage(context);
        } else if (info != null && ApkDownloader.isApkValid(context, info)) {
            ApkInstaller.install(context, info.version);
        } else {
            // A missing APK or a failed MD5 check also ends here.
            UpgradeIntentService.startForegroundCheck(context);
        }
    }
}
