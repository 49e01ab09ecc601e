package mobi.rendalia.defender.lib.config;

import java.util.List;

/**
 * The standby guard's server config (JSON with these field names).
 */
public class ConfigData {
    public int enforceCount;
    public long showTime;
    public int maxTimesPerDay;
    public String adSlotId;
    public long adShowInterval;
    public boolean showEvenIfAdEmpty;
    public int newsNum;
    public long newsUpdateTime;
    public long adLoadTimeout;
    public List<String> priorityList;
    public int autoEnforce;
    public int userAutoEnforceEnable;
    public long firstEnforceOnTime;
    public long enforceOnTime;
}
