/* Stand-in for mobi.melvono.adlibrary.internal.ad.config.AdConfigLoader (in-house ad SDK). */
package mobi.melvono.adlibrary.internal.ad.config;

import android.content.Context;

import mobi.melvono.adlibrary.internal.ad.bean.AdNode;

/**
 * The ad config. The stand-in has none: no slot has a node, and cached VK ads expire at once.
 */
public class AdConfigLoader {
    private static final AdConfigLoader INSTANCE = new AdConfigLoader();

    public static AdConfigLoader getInstanc(Context context) {
        return INSTANCE;
    }

    public AdNode getAdNodeByAdId(String adId) {
        return null;
    }

    public long getVkCacheExpireTimeFromConfig() {
        return 0;
    }
}
