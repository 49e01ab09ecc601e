/* Stand-in for com.gl.an.UpdateChecker (leritas utility layer): whether a newer version is known. */
package com.gl.an;

import mobi.caldador.booster.upgrade.UpgradeManager;

/** Asks the app's UpgradeManager about the last version check. */
public class UpdateChecker {
    private static final UpdateChecker INSTANCE = new UpdateChecker();

    public static UpdateChecker getInstance() {
        return INSTANCE;
    }

    public boolean hasNewVersion() {
        return new UpgradeManager(AppContext.get()).isNeedUpgrade();
    }
}
