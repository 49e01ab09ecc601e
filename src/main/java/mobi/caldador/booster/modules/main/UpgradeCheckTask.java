/*
 * Upgrade check that MainActivity runs through TaskRunner on each resume. On first use it creates
 * the activity's UpgradeManager and stores it in the activity field that showUpgradeDialog reads.
 * When no version is cached, it decides in place from isNeedUpgrade and isDialogAllowed. When a
 * version is cached, it starts checkVersion on the UI thread and shows the dialog from the
 * callback if an upgrade exists; errors are ignored.
 */
package mobi.caldador.booster.modules.main;

import mobi.caldador.booster.AppLog;
import mobi.caldador.booster.upgrade.CheckCallback;
import mobi.caldador.booster.upgrade.UpgradeManager;
import mobi.caldador.booster.upgrade.VersionInfo;

class UpgradeCheckTask implements Runnable {

    final MainActivity activity;

    UpgradeCheckTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.updateManager == null)
            activity.updateManager = new UpgradeManager(activity);
        if (!activity.updateManager.isVersionCached()) {
            final boolean upgrade = activity.updateManager.isNeedUpgrade();
            final boolean showDialog = activity.updateManager.isDialogAllowed();
            // The dialog needs both an available upgrade and permission to show; it is posted to
            // the UI thread because this task may run elsewhere.
            if (upgrade && showDialog)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showUpgradeDialog();
                    }
                });
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.updateManager.getVersionChecker().checkVersion(new CheckCallback() {
                        @Override
                        public void onResult(boolean upgrade, VersionInfo versionInfo) {
                            AppLog.log("upgrade_dev", upgrade, versionInfo);
                            if (upgrade)
                                activity.showUpgradeDialog();
                        }

                        @Override
                        public void onError(int errorCode, String msg) {

                        }
                    });
                }
            });

        }
    }
}
