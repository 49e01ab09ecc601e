/* Stand-in for mobi.melvono.adlibrary.internal.ad.bean.Flow (in-house ad SDK). */
package mobi.melvono.adlibrary.internal.ad.bean;

/**
 * One network entry of a slot; key is that network's placement id.
 */
public class Flow {
    public String key;
}
