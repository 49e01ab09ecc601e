/*
 * Keeps one NodeCache per ad slot ID in a single shared instance, so code that saves ads and code
 * that reads them see the same pool. saveCache creates a slot's NodeCache on its first save and
 * passes it the data and limit. The count, fullness and slot queries only read the map and defer
 * to that NodeCache. An empty or unknown slot ID yields 0, false or null and creates nothing.
 */
package mobi.melvono.adlibrary.internal.cache;

import android.text.TextUtils;

import java.util.HashMap;

import mobi.melvono.adlibrary.internal.ad.NativeAdData;
import mobi.melvono.adlibrary.internal.ad.bean.AdNode;

public class AdCacheManager {

    // 广告的缓存池，其中key为广告ID
    private HashMap<String, NodeCache> mAdCaches = new HashMap<>();

    /**
     * Holder idiom: INSTANCE is built once, when getInstance first loads this class.
     */
    private static class AdCacheManagerHelper {
        public static AdCacheManager INSTANCE = new AdCacheManager();

        private AdCacheManagerHelper() {
        }
    }

    public static AdCacheManager getInstance() {
        return AdCacheManagerHelper.INSTANCE;
    }

    AdCacheManager() {
    }

    /**
     * 获得Node代表的广告的缓存数
     *
     * @param slotID 广告的slot ID
     * @return 广告对应的缓存数
     */
    public int getNodeCacheCount(String slotID) {
        if (TextUtils.isEmpty(slotID)) {
            return 0;
        }
        NodeCache cache = mAdCaches.get(slotID);
        return cache == null ? 0 : cache.getCacheCount();
    }

    /**
     * 判断缓存是否已经达到最大值
     *
     * @param slotID 广告的slot ID
     * @return true为已经达到，false为没有达到
     */
    public boolean isNodeCacheFull(String slotID) {
        if (TextUtils.isEmpty(slotID)) {
            return false;
        }
        NodeCache cache = mAdCaches.get(slotID);
        // A slot that was never saved reports as not full.
        return cache == null ? false : cache.isNodeCacheFull();
    }

    /**
     * 获取node的缓存槽
     *
     * @param slotID 广告的slot ID
     * @return 返回CacheSlot
     */
    public CacheSlot getNodeCacheSlot(String slotID, int nodeLimit) {
        if (TextUtils.isEmpty(slotID)) {
            return null;
        }
        NodeCache cache = mAdCaches.get(slotID);
        return cache == null ? null : cache.getCacheSlot(nodeLimit);
    }

    /**
     * 向缓存内添加广告数据，该node尚无缓存时先为其新建缓存
     *
     * @param node 新添加的node
     * @param data 广告Node代表的广告的数据
     */
    public void saveCache(AdNode node, int nodeLimit, NativeAdData data) {
        if (node == null || TextUtils.isEmpty(node.slot_id)) {
            return;
        }
        NodeCache cache = mAdCaches.get(node.slot_id);
        // Only the first save for a slot uses node to build its NodeCache; later saves reuse that
        // cache, and only data and nodeLimit matter.
        if (cache == null) {
            cache = new NodeCache(node);
            mAdCaches.put(node.slot_id, cache);
        }
        cache.cache(data, nodeLimit);
    }
}
