/* Stand-in for mobi.melvono.adlibrary.internal.cache.NodeCache (in-house ad SDK), used by the
 * tree's AdCacheManager. */
package mobi.melvono.adlibrary.internal.cache;

import mobi.melvono.adlibrary.internal.ad.NativeAdData;
import mobi.melvono.adlibrary.internal.ad.bean.AdNode;

/**
 * The ad cache of one slot. The stand-in SDK keeps no ads: it stays empty and never full.
 */
public class NodeCache {

    public NodeCache(AdNode node) {
    }

    public int getCacheCount() {
        return 0;
    }

    public boolean isNodeCacheFull() {
        return false;
    }

    public CacheSlot getCacheSlot(int nodeLimit) {
        return null;
    }

    public void cache(NativeAdData data, int nodeLimit) {
    }
}
