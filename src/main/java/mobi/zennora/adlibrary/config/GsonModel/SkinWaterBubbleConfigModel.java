/*
 * Gson model for three water bubble skin placements. The fields are filled from JSON, and
 * getConfigMap copies them once into a map keyed by SkinWaterBubblePlacements keys.
 */
package mobi.zennora.adlibrary.config.GsonModel;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import mobi.zennora.adlibrary.SkinWaterBubblePlacements;

public class SkinWaterBubbleConfigModel {

    /**
     * Three water bubble skin placements. Any that are missing from the JSON stay null.
     */
    public static class AdConfig extends BaseAdConfig {
        /**
         * Field, getter, JSON name and placement constant all share one spelling here, so each
         * placement is matched by the same name at every step.
         */
        @SerializedName("skin_waterbubble_gift")
        private AdConfigInfo skin_waterbubble_gift;
        @SerializedName("skin_waterbubble_battery")
        private AdConfigInfo skin_waterbubble_battery;
        @SerializedName("skin_waterbubble_clean")
        private AdConfigInfo skin_waterbubble_clean;

        public AdConfigInfo getSkin_waterbubble_gift() {
            return skin_waterbubble_gift;
        }
        public AdConfigInfo getSkin_waterbubble_battery() {
            return skin_waterbubble_battery;
        }
        public AdConfigInfo getSkin_waterbubble_clean() {
            return skin_waterbubble_clean;
        }

        /**
         * Built on the first call and cached in configMap, so later calls skip the puts. Keys come
         * from SkinWaterBubblePlacements.getKey(), and missing configs are stored as null values.
         */
        @Override
        public Map<String, AdConfigInfo> getConfigMap() {
            // Only a null configMap triggers the puts, so a map built by any earlier call is
            // reused.
            if (configMap == null) {
                configMap = new HashMap<String, AdConfigInfo>();
                configMap.put(SkinWaterBubblePlacements.skin_waterbubble_gift.getKey(), getSkin_waterbubble_gift());
                configMap.put(SkinWaterBubblePlacements.skin_waterbubble_battery.getKey(), getSkin_waterbubble_battery());
                configMap.put(SkinWaterBubblePlacements.skin_waterbubble_clean.getKey(), getSkin_waterbubble_clean());
            }
            // Returns the cached map itself, so edits made by one caller are seen by later
            // callers.
            return configMap;
        }
    }
}
