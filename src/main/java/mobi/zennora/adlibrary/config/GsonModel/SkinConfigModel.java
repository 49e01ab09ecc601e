/*
 * Gson model for the skin ad placements. Five AdConfigInfo fields are filled from JSON names, and
 * a lazily built map keyed by SkinPlacements keys serves lookups by placement.
 */
package mobi.zennora.adlibrary.config.GsonModel;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import mobi.zennora.adlibrary.SkinPlacements;

public class SkinConfigModel {

    /**
     * Skin ad placements. Any placement not present in the JSON leaves its field null, and its getter
     * returns null.
     */
    public static class AdConfig extends BaseAdConfig {
        /**
         * Gson reads the JSON name skin_gift. The raindrop field and getter names play no part in
         * parsing.
         */
        @SerializedName("skin_gift")
        private AdConfigInfo skin_raindrop_gift;
        /**
         * Battery and clean follow the same pattern as gift. The JSON names skin_battery and
         * skin_clean carry no raindrop part, but the fields and getters do.
         */
        @SerializedName("skin_battery")
        private AdConfigInfo skin_raindrop_battery;
        @SerializedName("skin_clean")
        private AdConfigInfo skin_raindrop_clean;
        @SerializedName("skin_below_activate")
        private AdConfigInfo skin_below_activate;
        @SerializedName("skin_enter_fullscreen")
        private AdConfigInfo skin_enter_fullscreen;

        public AdConfigInfo getSkin_raindrop_gift() {
            return skin_raindrop_gift;
        }
        public AdConfigInfo getSkin_raindrop_battery() {
            return skin_raindrop_battery;
        }
        public AdConfigInfo getSkin_raindrop_clean() {
            return skin_raindrop_clean;
        }
        /**
         * These two getters are written on one line but behave like the others, returning null
         * when the placement is absent.
         */
        public AdConfigInfo getSkin_below_activate() {return skin_below_activate;}
        public AdConfigInfo getSkin_enter_fullscreen() {return skin_enter_fullscreen;}

        /**
         * Built once and cached. Keys come from SkinPlacements.getKey(), and absent placements are
         * stored as null values.
         */
        @Override
        public Map<String, AdConfigInfo> getConfigMap() {
            if (configMap == null) {
                configMap = new HashMap<String, AdConfigInfo>();
                // The SkinPlacements constants follow the JSON names, so each raindrop getter is
                // paired here with a constant that lacks raindrop.
                configMap.put(SkinPlacements.skin_gift.getKey(), getSkin_raindrop_gift());
                configMap.put(SkinPlacements.skin_battery.getKey(), getSkin_raindrop_battery());
                configMap.put(SkinPlacements.skin_clean.getKey(), getSkin_raindrop_clean());
                configMap.put(SkinPlacements.skin_below_activate.getKey(), getSkin_below_activate());
                configMap.put(SkinPlacements.skin_enter_fullscreen.getKey(), getSkin_enter_fullscreen());
            }
            // The same HashMap instance is returned on every call, so edits made by a caller
            // persist.
            return configMap;
        }
    }
}
