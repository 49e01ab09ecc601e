/*
 * Caches the app config per application context: the kept app_config.json read through
 * ConfigLoader.read, or a new AppConfigBean. Instances are thin handles whose getters go back to
 * the static cache, so a reload through init is seen by every instance.
 */
package mobi.zennora.toolboxlibrary.config;

import android.content.Context;

import mobi.zennora.toolboxlibrary.config.jsonbean.AppConfigBean;

/**
 * The app config (app_config.json): the defaults AppConfigBean declares until a served file has
 * been downloaded through ConfigLoader, then that file, kept across restarts.
 */
public class ConfigManager {

    private static AppConfigBean config;
    private static Context loadedFor;

    private final Context context;

    private ConfigManager(Context context) {
        this.context = context;
    }

    /**
     * Loads the kept app config, or the defaults.
     */
    public static synchronized void init(Context context) {
        AppConfigBean bean = ConfigLoader.read(context, ConfigLoader.APP_CONFIG, AppConfigBean.class);
        config = bean != null ? bean : new AppConfigBean();
        loadedFor = context.getApplicationContext();
    }

    public static synchronized AppConfigBean getConfig(Context context) {
        // Same rule as ConfigLoader: a different application context object triggers a reload.
        if (config == null || loadedFor != context.getApplicationContext()) {
            init(context);
        }
        return config;
    }

    public static ConfigManager getInstance(Context context) {
        // A new handle on each call; holding the application context avoids keeping an activity
        // alive.
        return new ConfigManager(context.getApplicationContext());
    }

    public AppConfigBean.Consts getConsts() {
        return getConfig(context).getConsts();
    }

    public AppConfigBean.ProtocolUrl getProtocolUrl() {
        return getConfig(context).getProtocolUrl();
    }

    public static void openDoor(Context context) {
        // Door for app_config.json, stored in ConfigLoader's preferences; while closed,
        // ConfigLoader.download won't fetch that file.
        ConfigLoader.setDoor(context, ConfigLoader.APP_CONFIG, true);
    }

    public static void closeDoor(Context context) {
        ConfigLoader.setDoor(context, ConfigLoader.APP_CONFIG, false);
    }
}
