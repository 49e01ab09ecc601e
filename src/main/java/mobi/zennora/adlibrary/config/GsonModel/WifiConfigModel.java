/*
 * Gson model for the wifi app's ad placements, which also covers battery, locker, floating window,
 * notification and app lock entries. Gson fills one AdConfigInfo per annotated JSON name, and
 * getConfigMap copies all sixteen into the configMap inherited from BaseAdConfig, keyed by
 * WifiPlacements keys. Single placements are read through getters and the full set through the
 * map. The map keeps the field values present on its first request.
 */
package mobi.zennora.adlibrary.config.GsonModel;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import mobi.zennora.adlibrary.WifiPlacements;

/**
 * Only a container for the nested AdConfig; it declares no fields or methods of its own.
 */
public class WifiConfigModel {

    /**
     * Wifi placements parsed by Gson. Each field stays null when its JSON name is absent.
     */
    public static class AdConfig extends BaseAdConfig {
        /**
         * Every field holds the AdConfigInfo that Gson builds from the JSON object under its
         * annotated name, or null when that name is missing.
         */
        @SerializedName("resultpagetop")
        private AdConfigInfo resultpagetop;
        @SerializedName("wifilisttop")
        private AdConfigInfo wifilisttop;
        @SerializedName("mainbottom")
        private AdConfigInfo mainbottom;
        @SerializedName("giftbutton")
        private AdConfigInfo giftbutton;
        /**
         * main_wiwi is read under that exact JSON name, and the same spelling is used for its
         * getter and its placement constant.
         */
        @SerializedName("main_wiwi")
        private AdConfigInfo main_wiwi;
        @SerializedName("wificlosed")
        private AdConfigInfo wificlosed;
        /**
         * The JSON name is capitalised, while the map key comes from
         * WifiPlacements.messageBoxAd.getKey(). The two need not match, because parsing uses only the
         * annotation.
         */
        @SerializedName("MessageBoxAd")
        private AdConfigInfo MessageBoxAd;
        @SerializedName("battery_when_lockscreen")
        private AdConfigInfo battery_when_lockscreen;
        @SerializedName("battery_gift_box")
        private AdConfigInfo battery_gift_box;
        @SerializedName("locker_when_lockscreen")
        private AdConfigInfo locker_when_lockscreen;
        /**
         * The JSON name locker_when_messagebox is the same one KeyboardConfigModel reads, though
         * the keyboard field spells messageBox with a capital B.
         */
        @SerializedName("locker_when_messagebox")
        private AdConfigInfo locker_when_messagebox;
        @SerializedName("float_window")
        private AdConfigInfo float_window;
        @SerializedName("wifi_clean")
        private AdConfigInfo wifi_clean;
        /**
         * Read under standby_guard, unlike the keyboard model's keyboard_stand_by_guard. Each
         * model only sees the names its own annotations declare.
         */
        @SerializedName("standby_guard")
        private AdConfigInfo standby_guard;
        @SerializedName("wifi_notification")
        private AdConfigInfo wifi_notification;
        @SerializedName("new_app_lock_bottom")
        private AdConfigInfo new_app_lock_bottom;

        /**
         * Built lazily and cached in configMap. After the first call the puts never run again, so the
         * map reflects the field values at that moment. The order of the puts does not matter, because
         * HashMap keeps no insertion order; only a repeated key would make order count, and then the
         * later put wins. Placements missing from the JSON are kept as null values.
         */
        @Override
        public Map<String, AdConfigInfo> getConfigMap() {
            // A null configMap means the map has not been built for this instance. Once assigned,
            // it is never cleared here.
            if (configMap == null) {
                configMap = new HashMap<String, AdConfigInfo>();
                // Every field declared above needs a put here. A field without one is parsed but never
                // exposed through the map.
                configMap.put(WifiPlacements.battery_gift_box.getKey(),getBattery_gift_box());
                configMap.put(WifiPlacements.battery_when_lockscreen.getKey(), getBattery_when_lockscreen());
                configMap.put(WifiPlacements.giftbutton.getKey(),getGiftbutton());
                configMap.put(WifiPlacements.locker_when_lockscreen.getKey(),getLocker_when_lockscreen());
                configMap.put(WifiPlacements.locker_when_messagebox.getKey(),getLocker_when_messagebox());
                configMap.put(WifiPlacements.main_wiwi.getKey(),getMain_wiwi());
                configMap.put(WifiPlacements.mainbottom.getKey(),getMainbottom());
                // The key comes from the lower-case messageBoxAd constant, while the value comes
                // from the capitalised field, so the two spellings meet only in this line.
                configMap.put(WifiPlacements.messageBoxAd.getKey(),getMessageBoxAd());
                configMap.put(WifiPlacements.resultpagetop.getKey(),getResultpagetop());
                configMap.put(WifiPlacements.wificlosed.getKey(),getWificlosed());
                configMap.put(WifiPlacements.wifilisttop.getKey(),getWifilisttop());
                configMap.put(WifiPlacements.float_window.getKey(),getFloat_window());
                configMap.put(WifiPlacements.wifi_clean.getKey(),getWifi_clean());
                configMap.put(WifiPlacements.standby_guard.getKey(),getStandby_guard());
                configMap.put(WifiPlacements.wifi_notification.getKey(), getWifi_notification());
                configMap.put(WifiPlacements.new_app_lock_bottom.getKey(), getNew_app_lock_bottom());
            }
            // The cached map itself is returned, so a caller that modifies it changes the map for
            // every later caller.
            return configMap;
        }

        /**
         * Getters return the parsed objects directly and yield null for placements absent from the
         * JSON, so each result needs a null check.
         */
        public AdConfigInfo getWifi_notification() {
            return wifi_notification;
        }

        public AdConfigInfo getResultpagetop() {
            return resultpagetop;
        }

        public AdConfigInfo getWifilisttop() {
            return wifilisttop;
        }

        public AdConfigInfo getMainbottom() {
            return mainbottom;
        }

        public AdConfigInfo getGiftbutton() {
            return giftbutton;
        }

        public AdConfigInfo getMain_wiwi() {
            return main_wiwi;
        }

        public AdConfigInfo getWificlosed() {
            return wificlosed;
        }

        public AdConfigInfo getMessageBoxAd() {
            return MessageBoxAd;
        }

        public AdConfigInfo getBattery_when_lockscreen() {
            return battery_when_lockscreen;
        }

        public AdConfigInfo getBattery_gift_box() {
            return battery_gift_box;
        }

        public AdConfigInfo getLocker_when_lockscreen() {
            return locker_when_lockscreen;
        }

        public AdConfigInfo getLocker_when_messagebox() {
            return locker_when_messagebox;
        }

        public AdConfigInfo getFloat_window() {
            return float_window;
        }

        public AdConfigInfo getWifi_clean() {
            return wifi_clean;
        }

        public AdConfigInfo getStandby_guard() {
            return standby_guard;
        }

        public AdConfigInfo getNew_app_lock_bottom() {
            return new_app_lock_bottom;
        }
    }
}
