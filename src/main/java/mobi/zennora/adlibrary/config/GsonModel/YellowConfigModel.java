/*
 * Gson model for the yellow ad placements. Eleven AdConfigInfo fields are filled from annotated
 * JSON names, and getConfigMap copies them once into the configMap inherited from BaseAdConfig,
 * keyed by YellowPlacements keys. A placement is read either by its getter or by its key in the
 * map, and the map holds the values present at its first request.
 */
package mobi.zennora.adlibrary.config.GsonModel;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import mobi.zennora.adlibrary.YellowPlacements;

/**
 * Only a container for the nested AdConfig, with no members of its own.
 */
public class YellowConfigModel {

    /**
     * Yellow placements. Fields whose JSON names are absent stay null.
     */
    public static class AdConfig extends BaseAdConfig {
        /**
         * Gson puts the object found under each annotated name into its field; names absent from
         * the JSON leave the field null.
         */
        @SerializedName("yellow_clean_ball")
        private AdConfigInfo yellow_clean_ball;
        /**
         * Here lock_screen is split in the JSON name as well as in the field, unlike the lite
         * model's lite_battery_when_lockscreen.
         */
        @SerializedName("yellow_battery_when_lock_screen")
        private AdConfigInfo yellow_battery_when_lock_screen;
        @SerializedName("yellow_standby_guard")
        private AdConfigInfo yellow_standby_guard;
        @SerializedName("yellow_battery_gift_box")
        private AdConfigInfo yellow_battery_gift_box;
        @SerializedName("yellow_gift_box")
        private AdConfigInfo yellow_gift_box;
        @SerializedName("yellow_icon_one")
        private AdConfigInfo yellow_icon_one;
        @SerializedName("yellow_icon_two")
        private AdConfigInfo yellow_icon_two;
        @SerializedName("yellow_result_bottom")
        private AdConfigInfo yellow_result_bottom;
        @SerializedName("yellow_locker_when_messagebox")
        private AdConfigInfo yellow_locker_when_messagebox;
        /**
         * The locker names write lockscreen and messagebox as single words, while the battery name
         * above splits lock_screen.
         */
        @SerializedName("yellow_locker_when_lockscreen")
        private AdConfigInfo yellow_locker_when_lockscreen;
        @SerializedName("yellow_new_app_lock_bottom")
        private AdConfigInfo yellow_new_app_lock_bottom;

        /**
         * This getter sits before getConfigMap while the others follow it; where a getter sits in
         * the class does not affect Gson or the map.
         */
        public AdConfigInfo getYellow_clean_ball() {
            return yellow_clean_ball;
        }

        /**
         * Built on the first call and cached, so later calls return the same instance without
         * re-reading the fields. Keys come from YellowPlacements.getKey(). The puts follow a different
         * order than the field declarations, which has no effect since HashMap keeps no insertion
         * order. Placements missing from the JSON are stored as null values, so get() returns null for
         * them as for unknown keys.
         */
        @Override
        public Map<String, AdConfigInfo> getConfigMap() {
            // A null configMap marks a map not yet built. No code here resets it, so the puts run
            // once per instance.
            if (configMap == null) {
                configMap = new HashMap<String, AdConfigInfo>();
                // Every key is taken from the YellowPlacements constant named like the field.
                // getKey() supplies the actual string, which need not equal the JSON name.
                configMap.put(YellowPlacements.yellow_clean_ball.getKey(),getYellow_clean_ball());
                configMap.put(YellowPlacements.yellow_battery_when_lock_screen.getKey(),getYellow_battery_when_lock_screen());
                configMap.put(YellowPlacements.yellow_battery_gift_box.getKey(),getYellow_battery_gift_box());
                configMap.put(YellowPlacements.yellow_gift_box.getKey(),getYellow_gift_box());
                configMap.put(YellowPlacements.yellow_icon_one.getKey(),getYellow_icon_one());
                configMap.put(YellowPlacements.yellow_icon_two.getKey(),getYellow_icon_two());
                configMap.put(YellowPlacements.yellow_result_bottom.getKey(),getYellow_result_bottom());
                configMap.put(YellowPlacements.yellow_locker_when_lockscreen.getKey(),getYellow_locker_when_lockscreen());
                configMap.put(YellowPlacements.yellow_locker_when_messagebox.getKey(),getYellow_locker_when_messagebox());
                configMap.put(YellowPlacements.yellow_standby_guard.getKey(),getYellow_standby_guard());
                // A new field needs a matching getter and a put here, or it is parsed but absent from
                // the map. If two placements share a key, the later put replaces the earlier one.
                configMap.put(YellowPlacements.yellow_new_app_lock_bottom.getKey(),getYellow_new_app_lock_bottom());
            }
            // The cached map is returned as is, so edits by one caller are visible to all later
            // calls.
            return configMap;
        }

        /**
         * The remaining getters return the parsed fields directly and give null for placements
         * missing from the JSON.
         */
        public AdConfigInfo getYellow_battery_when_lock_screen() {
            return yellow_battery_when_lock_screen;
        }

        public AdConfigInfo getYellow_standby_guard() {
            return yellow_standby_guard;
        }

        public AdConfigInfo getYellow_battery_gift_box() {
            return yellow_battery_gift_box;
        }

        public AdConfigInfo getYellow_gift_box() {
            return yellow_gift_box;
        }

        public AdConfigInfo getYellow_icon_one() {
            return yellow_icon_one;
        }

        public AdConfigInfo getYellow_icon_two() {
            return yellow_icon_two;
        }

        public AdConfigInfo getYellow_result_bottom() {
            return yellow_result_bottom;
        }

        public AdConfigInfo getYellow_locker_when_lockscreen() {
            return yellow_locker_when_lockscreen;
        }

        public AdConfigInfo getYellow_locker_when_messagebox() {
            return yellow_locker_when_messagebox;
        }

        public AdConfigInfo getYellow_new_app_lock_bottom() {
            return yellow_new_app_lock_bottom;
        }
    }
}
