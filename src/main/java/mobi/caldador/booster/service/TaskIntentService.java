/*
 * Runs the config refresh on IntentService's worker thread after requestConfigDownload starts it.
 * A timestamp in the default SharedPreferences throttles it: if less time has passed since the
 * last successful refresh than the current config's check interval, it returns at once. Otherwise
 * it downloads both configs, passing each one's current version, and reloads whichever came back.
 * The time is stored only when at least one came back, so a round with none is tried again on the
 * next request.
 */
package mobi.caldador.booster.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import mobi.zennora.toolboxlibrary.config.ConfigLoader;
import mobi.zennora.toolboxlibrary.config.ConfigManager;
import mobi.zennora.toolboxlibrary.config.jsonbean.AppConfigBean;
import mobi.zennora.toolboxlibrary.config.jsonbean.UpgradeConfigBean;

/**
 * Downloads the app config and the upgrade config through ConfigLoader, at most once per the app
 * config's check interval, and puts what was taken in use.
 */
public class TaskIntentService extends IntentService {

    static final String ACTION_DOWNLOAD_CONFIG = "mobi.caldador.booster.action.DOWNLOAD_CONFIG";

    public static void requestConfigDownload(Context context) {
        Intent intent = new Intent(context, TaskIntentService.class);
        intent.setAction(ACTION_DOWNLOAD_CONFIG);
        context.startService(intent);
    }

    public TaskIntentService() {
        super("TaskIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or any other action does nothing.
        if (intent != null && ACTION_DOWNLOAD_CONFIG.equals(intent.getAction())) {
            downloadConfigs();
        }
    }

    private void downloadConfigs() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        long now = System.currentTimeMillis();
        // Example: with an interval of 3,600,000 and a last check at 1,000,000, a call at
        // 2,000,000 returns and one at 4,700,000 goes on. A missing key reads as 0, so the first
        // call goes on unless the interval exceeds the current time.
        if (now - prefs.getLong("last_time_check_config", 0L) < ConfigManager.getConfig(this).getInterval().getCheckConfig()) {
            return;
        }
        // A non-null return counts as a config taken; null counts as nothing to reload.
        boolean app = ConfigLoader.download(this, ConfigLoader.APP_CONFIG,
                ConfigManager.getConfig(this).getVersion(), AppConfigBean.class) != null;
        boolean upgrade = ConfigLoader.download(this, ConfigLoader.UPGRADE_CONFIG,
                ConfigLoader.getUpgradeConfig(this).getVersion(), UpgradeConfigBean.class) != null;
        // Reloads only the config that came back, so its values take effect in this process.
        if (app) {
            ConfigManager.init(this);
        }
        if (upgrade) {
            ConfigLoader.load(this);
        }
        if (app || upgrade) {
            prefs.edit().putLong("last_time_check_config", now).apply();
        }
    }
}
