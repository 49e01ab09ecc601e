/*
 * Gson model for the lite wifi variant's ad placements, covering wifi screens, news screens,
 * battery, lock and notification slots. Gson binds each annotated JSON name to its own
 * AdConfigInfo field. getConfigMap then copies all twenty-two fields once into the configMap
 * inherited from BaseAdConfig, keyed by LitePlacements keys. Code that needs one placement uses
 * its getter, and code that looks placements up by key uses the map, which keeps the values
 * present when it was first built.
 */
package mobi.zennora.adlibrary.config.GsonModel;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import mobi.zennora.adlibrary.LitePlacements;

/**
 * Only encloses the nested AdConfig and has no members of its own.
 */
public class WifiLiteConfigModel {

    /**
     * Placements for the lite variant, one AdConfigInfo per JSON name. The news list banners are four
     * separate entries rather than a list. Fields whose names are absent from the JSON stay null, and
     * so do the values their getters return.
     */
    public static class AdConfig extends BaseAdConfig {
        /**
         * Each field is filled by Gson with the object found under its annotated JSON name. A
         * field whose name is missing is left null rather than given a default.
         */
        @SerializedName("lite_find_free_wifi_full_screen")
        private AdConfigInfo lite_find_free_wifi_full_screen;
        @SerializedName("lite_result_top_large")
        private AdConfigInfo lite_result_top_large;
        /**
         * lite_find_free_wifi_full_screen, lite_wifi_connect_full_screen and
         * lite_news_into_full_screen each have their own JSON name and map key, so a config entry
         * for one has no effect on the others.
         */
        @SerializedName("lite_wifi_connect_full_screen")
        private AdConfigInfo lite_wifi_connect_full_screen;
        @SerializedName("lite_wifi_actionbar_gift")
        private AdConfigInfo lite_wifi_actionbar_gift;
        /**
         * The list top and bottom entries are read separately, so a JSON that supplies only one
         * leaves the other null.
         */
        @SerializedName("lite_wifi_list_top")
        private AdConfigInfo lite_wifi_list_top;
        @SerializedName("lite_wifi_list_bottom")
        private AdConfigInfo lite_wifi_list_bottom;
        /**
         * Each numbered banner has its own JSON name, field, getter and map key. Adding a fifth needs
         * all four of these plus a put in getConfigMap.
         */
        @SerializedName("lite_news_list_banner1")
        private AdConfigInfo lite_news_list_banner1;
        @SerializedName("lite_news_list_banner2")
        private AdConfigInfo lite_news_list_banner2;
        @SerializedName("lite_news_list_banner3")
        private AdConfigInfo lite_news_list_banner3;
        @SerializedName("lite_news_list_banner4")
        private AdConfigInfo lite_news_list_banner4;
        /**
         * The news detail screen has a top banner and a bottom large slot, read as two independent
         * fields.
         */
        @SerializedName("lite_news_detail_top_banner")
        private AdConfigInfo lite_news_detail_top_banner;
        @SerializedName("lite_news_detail_bottom_large")
        private AdConfigInfo lite_news_detail_bottom_large;
        /**
         * Levitate ball placements exist for both news and wifi screens, each under its own JSON
         * name: lite_news_levitate_ball and lite_wifi_levitate_ball.
         */
        @SerializedName("lite_news_levitate_ball")
        private AdConfigInfo lite_news_levitate_ball;
        @SerializedName("lite_news_into_full_screen")
        private AdConfigInfo lite_news_into_full_screen;
        /**
         * This name and wifi_lite_float_banner start with wifi_lite rather than lite. The annotation
         * must keep that exact spelling to match the JSON.
         */
        @SerializedName("wifi_lite_exit_banner")
        private AdConfigInfo wifi_lite_exit_banner;
        /**
         * The JSON name writes lockscreen as one word, while the field and getter split it. Gson goes
         * by the annotation only.
         */
        @SerializedName("lite_battery_when_lockscreen")
        private AdConfigInfo lite_battery_when_lock_screen;
        /**
         * Unlike lite_battery_when_lockscreen, this battery name matches its field exactly.
         */
        @SerializedName("lite_battery_gift_box")
        private AdConfigInfo lite_battery_gift_box;
        /**
         * The unclock spelling is shared by the JSON name, field, getter and placement constant.
         * Only the annotation has to match the config text.
         */
        @SerializedName("lite_unclock_and_clean_memory")
        private AdConfigInfo lite_unclock_and_clean_memory;
        /**
         * The field and getter spell notifaction, while the JSON name and the placement use
         * notification. Renaming the field does not affect parsing, as long as the annotation stays.
         */
        @SerializedName("lite_notification_together")
        private AdConfigInfo lite_notifaction_together;
        /**
         * lite_stand_by_guard uses the underscored stand_by form in both the JSON name and the
         * field.
         */
        @SerializedName("lite_stand_by_guard")
        private AdConfigInfo lite_stand_by_guard;
        @SerializedName("lite_wifi_levitate_ball")
        private AdConfigInfo lite_wifi_levitate_ball;
        @SerializedName("wifi_lite_float_banner")
        private AdConfigInfo wifi_lite_float_banner;

        /**
         * Built on the first call and cached in configMap. Later calls return the same map without
         * re-reading the fields. Keys come from LitePlacements.getKey(), not from the JSON names.
         * Placements absent from the JSON are stored with null values, so get() returns null for them
         * just as it does for an unknown key.
         */
        @Override
        public Map<String, AdConfigInfo> getConfigMap() {
            // Only the first call runs the puts. configMap is never reset here, so fields changed
            // after that call do not reach the map.
            if (configMap == null) {
                configMap = new HashMap<String, AdConfigInfo>();
                // The put order differs from the field order, which has no effect because HashMap
                // iteration order is unrelated to insertion order. Every field needs a put here to be
                // visible through the map.
                configMap.put(LitePlacements.wifi_lite_float_banner.getKey(),getWifi_lite_float_banner());
                configMap.put(LitePlacements.wifi_lite_exit_banner.getKey(),getWifi_lite_exit_banner());
                configMap.put(LitePlacements.lite_wifi_actionbar_gift.getKey(),getLite_wifi_actionbar_gift());
                configMap.put(LitePlacements.lite_wifi_list_top.getKey(),getLite_wifi_list_top());
                configMap.put(LitePlacements.lite_wifi_list_bottom.getKey(),getLite_wifi_list_bottom());
                configMap.put(LitePlacements.lite_wifi_connect_full_screen.getKey(),getLite_wifi_connect_full_screen());
                configMap.put(LitePlacements.lite_result_top_large.getKey(),getLite_result_top_large());
                configMap.put(LitePlacements.lite_find_free_wifi_full_screen.getKey(), getLite_find_free_wifi_full_screen());
                // Banners one to four are put under four distinct keys, so a lookup must name a
                // specific number; there is no single list of news banners.
                configMap.put(LitePlacements.lite_news_list_banner1.getKey(), getLite_news_list_banner1());
                configMap.put(LitePlacements.lite_news_list_banner2.getKey(), getLite_news_list_banner2());
                configMap.put(LitePlacements.lite_news_list_banner3.getKey(), getLite_news_list_banner3());
                configMap.put(LitePlacements.lite_news_list_banner4.getKey(), getLite_news_list_banner4());
                configMap.put(LitePlacements.lite_news_detail_top_banner.getKey(), getLite_news_detail_top_banner());
                configMap.put(LitePlacements.lite_news_detail_bottom_large.getKey(), getLite_news_detail_bottom_large());
                configMap.put(LitePlacements.lite_news_levitate_ball.getKey(),getLite_news_levitate_ball());
                configMap.put(LitePlacements.lite_news_into_full_screen.getKey(),getLite_news_into_full_screen());
                // The placement constant writes lockscreen as one word, while the getter it pairs with
                // splits it.
                configMap.put(LitePlacements.lite_battery_when_lockscreen.getKey(),getLite_battery_when_lock_screen());
                configMap.put(LitePlacements.lite_battery_gift_box.getKey(),getLite_battery_gift_box());
                configMap.put(LitePlacements.lite_unclock_and_clean_memory.getKey(),getLite_unclock_and_clean_memory());
                // The LitePlacements constant spells notification, while the getter it is paired
                // with spells notifaction.
                configMap.put(LitePlacements.lite_notification_together.getKey(),getLite_notifaction_together());
                configMap.put(LitePlacements.lite_stand_by_guard.getKey(),getLite_stand_by_guard());
                configMap.put(LitePlacements.lite_wifi_levitate_ball.getKey(),getLite_wifi_levitate_ball());
            }
            // Returns the same cached HashMap each time, not a copy, so a caller's changes are
            // seen by everyone else holding it.
            return configMap;
        }

        /**
         * Each getter returns the field as Gson set it, or null when the placement was missing
         * from the JSON.
         */
        public AdConfigInfo getLite_wifi_actionbar_gift() {
            return lite_wifi_actionbar_gift;
        }

        public AdConfigInfo getLite_wifi_list_top() {
            return lite_wifi_list_top;
        }

        public AdConfigInfo getLite_wifi_list_bottom() {
            return lite_wifi_list_bottom;
        }

        public AdConfigInfo getLite_wifi_connect_full_screen() {
            return lite_wifi_connect_full_screen;
        }

        public AdConfigInfo getLite_result_top_large() {
            return lite_result_top_large;
        }

        public AdConfigInfo getLite_find_free_wifi_full_screen() {
            return lite_find_free_wifi_full_screen;
        }

        public AdConfigInfo getLite_news_list_banner1() {
            return lite_news_list_banner1;
        }

        public AdConfigInfo getLite_news_list_banner2() {
            return lite_news_list_banner2;
        }

        public AdConfigInfo getLite_news_list_banner3() {
            return lite_news_list_banner3;
        }

        public AdConfigInfo getLite_news_list_banner4() {
            return lite_news_list_banner4;
        }

        public AdConfigInfo getLite_news_detail_top_banner() {
            return lite_news_detail_top_banner;
        }

        public AdConfigInfo getLite_news_detail_bottom_large() {
            return lite_news_detail_bottom_large;
        }

        public AdConfigInfo getLite_news_levitate_ball() {
            return lite_news_levitate_ball;
        }

        public AdConfigInfo getLite_news_into_full_screen() {
            return lite_news_into_full_screen;
        }

        /**
         * The getter keeps the wifi_lite prefix of its JSON name, unlike most getters here, which
         * start with Lite.
         */
        public AdConfigInfo getWifi_lite_exit_banner() {
            return wifi_lite_exit_banner;
        }

        public AdConfigInfo getLite_battery_when_lock_screen() {
            return lite_battery_when_lock_screen;
        }

        public AdConfigInfo getLite_battery_gift_box() {
            return lite_battery_gift_box;
        }

        public AdConfigInfo getLite_unclock_and_clean_memory() {
            return lite_unclock_and_clean_memory;
        }

        /**
         * Callers must use the notifaction spelling to reach this placement through its getter.
         */
        public AdConfigInfo getLite_notifaction_together() {
            return lite_notifaction_together;
        }

        public AdConfigInfo getLite_stand_by_guard() {
            return lite_stand_by_guard;
        }

        public AdConfigInfo getLite_wifi_levitate_ball() {
            return lite_wifi_levitate_ball;
        }

        /**
         * Declared last, although its put runs first in getConfigMap; getter order has no effect
         * on parsing or on the map.
         */
        public AdConfigInfo getWifi_lite_float_banner() {
            return wifi_lite_float_banner;
        }
    }
}
