package mobi.melvono.boostball;

import android.content.Context;

import mobi.melvono.boostball.utils.PrefUtil;

/**
 * The auto-clean switch and threshold under every name the callers use, stored in the keys the
 * service reads ("is_auto_clean_enabled", "auto_clean_threshold").
 */
public class BoostBallConfig {
    private static final AdInfo AD_INFO = new AdInfo("AutoClean");

    /** The ad slot the clean window uses. */
    public static class AdInfo {
        public final String adId;

        AdInfo(String adId) {
            this.adId = adId;
        }
    }

    public static AdInfo getAdInfo() {
        return AD_INFO;
    }

    public static boolean isDebugMode() {
        return false;
    }

    public static boolean isAutoCleanEnabled(Context context) {
        return PrefUtil.getBoolean(context, "is_auto_clean_enabled", true);
    }

    public static boolean isAutoCleanOpen(Context context) {
        return isAutoCleanEnabled(context);
    }

    /** Turning it off starts the auto-enforce wait (getLastSyncTime). */
    public static void setEnabled(Context context, boolean enabled) {
        PrefUtil.putBoolean(context, "is_auto_clean_enabled", enabled);
        if (!enabled) {
            PrefUtil.putLong(context, "last_sync_time", System.currentTimeMillis());
        }
    }

    public static void setAutoCleanOpen(Context context, boolean open) {
        setEnabled(context, open);
    }

    public static int getMemoryThreshold(Context context) {
        return PrefUtil.getInt(context, "auto_clean_threshold", 70);
    }

    public static void setMemoryThreshold(Context context, int threshold) {
        PrefUtil.putInt(context, "auto_clean_threshold", threshold);
    }

    public static long getLastSyncTime(Context context) {
        return PrefUtil.getLong(context, "last_sync_time", 0L);
    }

    public static long getFirstSyncTime(Context context) {
        return PrefUtil.getLong(context, "first_sync_time", 0L);
    }
}
