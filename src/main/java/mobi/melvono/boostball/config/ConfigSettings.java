package mobi.melvono.boostball.config;

/**
 * The auto-clean settings in the server config (JSON with these field names).
 */
public class ConfigSettings {
    public int dailyShowPopupTime;
    public long boostSuccessWindowShowTime;
    public int autoCleanThreshold;
    public long minimumBoostInterval;
    public boolean isBoostFunctionOpen;
    public boolean isBoostFunctionForceOpen;
    public boolean boostTitleVisible;
    public String boostTitleColor;
    public String boostTitleName;
    public int userAutoEnforceEnable;
    public int autoEnforce;
    public long firstEnforceOnTime;
    public long enforceOnTime;
    public int enforceNumber;
}
