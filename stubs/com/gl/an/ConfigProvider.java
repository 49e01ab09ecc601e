/* Stand-in for com.gl.an.ConfigProvider (leritas utility layer): the remote config's constants. */
package com.gl.an;

import mobi.zennora.toolboxlibrary.config.ConfigManager;

/** The constants of the app config in use (ConfigManager). */
public class ConfigProvider {
    private static final ConfigProvider INSTANCE = new ConfigProvider();

    public static ConfigProvider getInstance() {
        return INSTANCE;
    }

    public Consts getConsts() {
        return new Consts();
    }

    /** The switches' defaults: the resident notice as the config says; the app config has no floating ball. */
    public static class Consts {
        public boolean isShowNotificationBar() {
            return ConfigManager.getConfig(AppContext.get()).getConsts().isNeedResidentNotice();
        }

        public boolean isShowFloatingBall() {
            return false;
        }
    }
}
