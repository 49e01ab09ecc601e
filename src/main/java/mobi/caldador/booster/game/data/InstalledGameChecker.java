/*
 * Renames two inherited queries: getGameCount returns the selected count and isGame the selection
 * test. INSTANCE is one shared checker.
 */
package mobi.caldador.booster.game.data;

import mobi.caldador.booster.core.apps.SelectedAppManager;

/**
 * core.apps.SelectedAppManager under the names the game install receiver uses.
 */
public class InstalledGameChecker extends SelectedAppManager {
    public static final InstalledGameChecker INSTANCE = new InstalledGameChecker();

    public int getGameCount() {
        return getSelectedCount();
    }

    public boolean isGame(String packageName) {
        return isSelected(packageName);
    }
}
