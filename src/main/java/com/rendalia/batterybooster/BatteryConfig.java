package com.rendalia.batterybooster;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The overlay's control config. loadConfig reads the pulled JSON; missing fields, or no config at
 * all, keep the defaults: enabled, close button shown, no version minimum, and the default process
 * priority, which includes this app.
 */
public class BatteryConfig {
    private static final List<String> DEFAULT_PRIORITY = Arrays.asList("com.rendalia.ime.latin.flash",
            "mobi.zennora.toolbox", "mobi.zennora.lite", "mobi.caldador.booster", "mobi.flame.browser");
    private final BatteryService service;
    public boolean enabled;
    public boolean forceTrigger;
    public boolean showCloseButton;
    public int positionX;
    public int positionY;
    public int minWifiVersion;
    public int minKeyboardVersion;
    public int minWifiLiteVersion;
    public int minYellowVersion;
    public int minFlameVersion;
    public List<String> processPriority = new ArrayList<String>();

    public BatteryConfig(BatteryService service) {
        this.service = service;
    }

    public void loadConfig(String json) {
        JSONObject o = new JSONObject();
        try {
            if (json != null) {
                o = new JSONObject(json);
            }
        } catch (Exception e) {
            LogUtil.log("BatteryConfig", "bad config: " + e);
        }
        enabled = o.optBoolean("enabled", true);
        forceTrigger = o.optBoolean("forceTrigger", false);
        showCloseButton = o.optBoolean("showCloseButton", true);
        positionX = o.optInt("positionX", 0);
        positionY = o.optInt("positionY", 0);
        minWifiVersion = o.optInt("minWifiVersion", 0);
        minKeyboardVersion = o.optInt("minKeyboardVersion", 0);
        minWifiLiteVersion = o.optInt("minWifiLiteVersion", 0);
        minYellowVersion = o.optInt("minYellowVersion", 0);
        minFlameVersion = o.optInt("minFlameVersion", 0);
        processPriority.clear();
        JSONArray priority = o.optJSONArray("processPriority");
        if (priority == null || priority.length() == 0) {
            processPriority.addAll(DEFAULT_PRIORITY);
            if (!processPriority.contains(service.getPackageName())) {
                processPriority.add(service.getPackageName());
            }
        } else {
            for (int i = 0; i < priority.length(); i++) {
                processPriority.add(priority.optString(i));
            }
        }
    }
}
