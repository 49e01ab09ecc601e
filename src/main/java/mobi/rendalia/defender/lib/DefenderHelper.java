package mobi.rendalia.defender.lib;

import android.content.Context;

import mobi.rendalia.defender.lib.util.Prefs;

/**
 * The standby guard's switches. Every on/off name the callers use reads and writes the one stored
 * flag "defender_enabled"; the ad slot comes from the server config.
 */
public class DefenderHelper {
    private static final String KEY_ENABLED = "defender_enabled";
    private static DefenderHelper instance;
    public String adSlotId;

    public static DefenderHelper getInstance() {
        return instance;
    }

    public static void setAdSlotId(Context context, String adSlotId) {
        if (instance == null) {
            instance = new DefenderHelper();
        }
        instance.adSlotId = adSlotId;
    }

    public static boolean isStandbyEnabled(Context context) {
        return Prefs.get(context, KEY_ENABLED, false);
    }

    public static boolean isAuthorizedToShow(Context context) {
        return isStandbyEnabled(context);
    }

    public static void setEnabled(Context context, boolean enabled) {
        Prefs.put(context, KEY_ENABLED, enabled);
    }

    public static void setDisabled(Context context, boolean disabled) {
        setStandbyEnabled(context, !disabled);
    }

    /** The user's own switch: turning it off is remembered as closed by the user, for auto-enforce. */
    public static void setStandbyEnabled(Context context, boolean enabled) {
        setEnabled(context, enabled);
        setClosedByUser(context, !enabled);
    }

    public static void setClosedByUser(Context context, boolean closed) {
        Prefs.put(context, "defender_is_close_by_user", closed);
        if (closed) {
            Prefs.put(context, "defender_last_close_time", System.currentTimeMillis());
        }
    }

    public static boolean showEvenIfAdEmpty(Context context) {
        return Prefs.get(context, "Defender_EvenIfAdEmpty", false);
    }

    public static int getBatteryThreshold(Context context) {
        return Prefs.get(context, "defender_battery_threshold", 20);
    }

    public static void setBatteryThreshold(Context context, int threshold) {
        Prefs.put(context, "defender_battery_threshold", threshold);
    }

    public static boolean isBatteryLessThanEnabled(Context context) {
        return Prefs.get(context, "defender_battery_less_than", false);
    }

    public static void setBatteryLessThanEnabled(Context context, boolean enabled) {
        Prefs.put(context, "defender_battery_less_than", enabled);
    }

    /** The battery option needs the service's battery monitor running. */
    public static void applyBatteryLessThan(Context context, boolean enabled) {
        if (enabled) {
            BackgroundService.launch(context);
        }
    }
}
