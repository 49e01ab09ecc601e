/* Stand-in for mobi.melvono.adlibrary.internal.ad.bean.AdNode (in-house ad SDK): one ad slot's config. */
package mobi.melvono.adlibrary.internal.ad.bean;

import java.util.List;

/**
 * An ad slot from the ad config: its id, name, on/off switch and the networks to try in order.
 */
public class AdNode {
    public String slot_id;
    public String slot_name;
    public boolean open_status;
    public List<Flow> flow;
}
