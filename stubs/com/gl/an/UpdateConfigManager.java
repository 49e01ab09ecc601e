/* Stand-in for com.gl.an.UpdateConfigManager (leritas upgrade-config manager). */
package com.gl.an;

import mobi.zennora.toolboxlibrary.config.ConfigLoader;
import mobi.zennora.toolboxlibrary.config.jsonbean.UpgradeConfigBean;

/** Downloads the upgrade config through ConfigLoader; on success puts it in use and tells the callback. */
public class UpdateConfigManager {
    public static void downloadConfig(ConfigDownload.Callback callback) {
        if (ConfigLoader.download(AppContext.get(), ConfigLoader.UPGRADE_CONFIG,
                ConfigLoader.getUpgradeConfig(AppContext.get()).getVersion(), UpgradeConfigBean.class) != null) {
            ConfigLoader.load(AppContext.get());
            callback.onSuccess(System.currentTimeMillis());
        }
    }
}
