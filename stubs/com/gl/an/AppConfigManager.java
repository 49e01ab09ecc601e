/* Stand-in for com.gl.an.AppConfigManager (leritas config manager). */
package com.gl.an;

import com.google.gson.Gson;
import com.leritas.app.config.jsonbean.AppConfigBean;

import java.io.File;
import java.io.FileReader;

import mobi.zennora.toolboxlibrary.config.ConfigLoader;
import mobi.zennora.toolboxlibrary.config.ConfigManager;

/** The app config (app_config.json, kept by ConfigLoader) read with its clean-rule patches. */
public class AppConfigManager {
    private static AppConfigBean config;

    public static synchronized AppConfigBean getConfig() {
        if (config == null) {
            try (FileReader in = new FileReader(new File(AppContext.get().getFilesDir(), ConfigLoader.APP_CONFIG))) {
                config = new Gson().fromJson(in, AppConfigBean.class);
            } catch (Exception e) {
                config = new AppConfigBean();
            }
        }
        return config;
    }

    /** Downloads the app config through ConfigLoader; on success puts it in use and tells the callback. */
    public static void downloadConfig(ConfigDownload.Callback callback) {
        AppConfigBean bean = ConfigLoader.download(AppContext.get(), ConfigLoader.APP_CONFIG,
                ConfigManager.getConfig(AppContext.get()).getVersion(), AppConfigBean.class);
        if (bean != null) {
            synchronized (AppConfigManager.class) {
                config = bean;
            }
            ConfigManager.init(AppContext.get());
            callback.onSuccess(System.currentTimeMillis());
        }
    }
}
