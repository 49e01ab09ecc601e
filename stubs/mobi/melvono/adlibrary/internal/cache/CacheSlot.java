/* Stand-in for mobi.melvono.adlibrary.internal.cache.CacheSlot (in-house ad SDK). */
package mobi.melvono.adlibrary.internal.cache;

/**
 * One cached ad of a slot; the stand-in caches none.
 */
public class CacheSlot {
}
