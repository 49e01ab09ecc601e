/*
 * Every query rebuilds the shared game list before reading it, so answers reflect installs and
 * removals since the last call, at the cost of a full refresh per question. refresh also records
 * the time and a loaded flag in PreferenceStore, which the launch check and the booster tab read.
 */
package mobi.caldador.booster.core.apps;

import mobi.caldador.booster.AppContext;
import mobi.caldador.booster.data.prefs.PreferenceStore;
import mobi.caldador.booster.games.AppListLoader;
import mobi.caldador.booster.model.AppEntry;

/**
 * Questions about the booster tab's game list (games.AppListLoader), asked at launch and by the
 * package receivers.
 */
public class SelectedAppManager {

    /**
     * Rebuilds the list and notes the time, so the daily check at launch waits a day; marks the
     * game data as loaded, which lets the booster tab add the Quick Start shortcut once.
     */
    public static void refresh() {
        AppListLoader.getInstance(AppContext.get()).refresh();
        PreferenceStore.putLong("CheckGameOnlineTime", System.currentTimeMillis());
        PreferenceStore.putBoolean("First_DownloadGame_Data", true);
    }

    public int getSelectedCount() {
        AppListLoader.getInstance(AppContext.get()).refresh();
        // Counts the list just rebuilt; an empty list gives 0.
        return AppListLoader.getInstance(AppContext.get()).getApps().size();
    }

    /**
     * True when the package is on the list once rebuilt (an added app or an installed game).
     */
    public boolean isSelected(String packageName) {
        AppListLoader.getInstance(AppContext.get()).refresh();
        for (AppEntry entry : AppListLoader.getInstance(AppContext.get()).getApps()) {
            // Compares by package only, so the match ignores which activity the entry points at.
            if (entry.appInfo.componentName.getPackageName().equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
