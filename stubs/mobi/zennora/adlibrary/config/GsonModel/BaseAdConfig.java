/* Stand-in for mobi.zennora.adlibrary.config.GsonModel.BaseAdConfig (ad mediation SDK), the base
 * of the tree's *ConfigModel.AdConfig beans. */
package mobi.zennora.adlibrary.config.GsonModel;

import java.util.Map;

/**
 * One product's ad config section; getConfigMap maps each placement key to its config.
 */
public abstract class BaseAdConfig {
    protected transient Map<String, AdConfigInfo> configMap;

    public abstract Map<String, AdConfigInfo> getConfigMap();
}
