/*
 * Gson model for the keyboard, battery and locker ad placements. Gson fills one AdConfigInfo field
 * per JSON name, and getConfigMap then copies those fields into the configMap inherited from
 * BaseAdConfig, keyed by KeyboardPlacements keys. Callers read a single placement through its
 * getter or the whole set through the map. The map is built from the fields on its first request,
 * so it should only be asked for after parsing has finished.
 */
package mobi.zennora.adlibrary.config.GsonModel;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import mobi.zennora.adlibrary.KeyboardPlacements;

/**
 * Holds nothing itself and only encloses the nested AdConfig, where all fields and annotations
 * live.
 */
public class KeyboardConfigModel {

    /**
     * Holds one AdConfigInfo per keyboard, battery and locker placement. Gson fills the fields from
     * the JSON names in the annotations. A name missing from the JSON leaves its field null, and the
     * getter then returns null.
     */
    public static class AdConfig extends BaseAdConfig {
        /**
         * Each field receives the nested JSON object stored under its annotated name, converted
         * into an AdConfigInfo. These four battery and locker names are the same ones
         * WifiConfigModel reads.
         */
        @SerializedName("battery_gift_box")
        private AdConfigInfo battery_gift_box;
        @SerializedName("battery_when_lockscreen")
        private AdConfigInfo battery_when_lockscreen;
        /**
         * Gson matches on the annotation string, not the field name, so the capitalised field can be
         * renamed freely. Changing the string changes which JSON key is read.
         */
        @SerializedName("locker_when_lockscreen")
        private AdConfigInfo Locker_when_lockscreen;
        @SerializedName("locker_when_messagebox")
        private AdConfigInfo locker_when_messageBox;
        /**
         * The keyboard_ fields are read under JSON names identical to their field names, except
         * where a separate comment notes otherwise.
         */
        @SerializedName("keyboard_emotion")
        private AdConfigInfo keyboard_emotion;
        @SerializedName("keyboard_link")
        private AdConfigInfo keyboard_link;
        @SerializedName("keyboard_gift")
        private AdConfigInfo keyboard_gift;
        @SerializedName("keyboard_clean")
        private AdConfigInfo keyboard_clean;
        /**
         * The JSON name splits stand_by_guard with underscores, while the field and getter run
         * standbyguard together. Only the annotation is used when parsing.
         */
        @SerializedName("keyboard_stand_by_guard")
        private AdConfigInfo keyboard_standbyguard;
        @SerializedName("keyboard_skin_mid")
        private AdConfigInfo keyboard_skin_mid;
        @SerializedName("keyboard_skin_bottom")
        private AdConfigInfo keyboard_skin_bottom;
        @SerializedName("keyboard_notification")
        private AdConfigInfo keyboard_notification;
        @SerializedName("keyboard_clean_inapp")
        private AdConfigInfo keyboard_clean_inapp;
        @SerializedName("keyboard_sticker_bottom")
        private AdConfigInfo keyboard_sticker_bottom;
        /**
         * The field, the getter and the JSON name are spelled three different ways. Only the
         * annotation string has to match the config.
         */
        @SerializedName("keyboard_new_app_lock_bottom")
        private AdConfigInfo newapplockbuttom;
        /**
         * The getter spells bottom while the field spells buttom. getConfigMap calls this getter,
         * so renaming it means updating that call too.
         */
        public AdConfigInfo getKeyboard_newapplockbottom() {
            return newapplockbuttom;
        }
        /**
         * Each getter returns the parsed object itself, or null when its JSON name was absent, so
         * callers must check for null before use.
         */
        public AdConfigInfo getKeyboard_gift() {
            return keyboard_gift;
        }
        public AdConfigInfo getBattery_when_lockscreen() {
            return battery_when_lockscreen;
        }

        public AdConfigInfo getBattery_gift_box() {
            return battery_gift_box;
        }

        public AdConfigInfo getLocker_when_lockscreen() {
            return Locker_when_lockscreen;
        }

        public AdConfigInfo getLocker_when_messageBox() {
            return locker_when_messageBox;
        }

        public AdConfigInfo getKeyboard_emotion() {
            return keyboard_emotion;
        }

        public AdConfigInfo getKeyboard_link() {
            return keyboard_link;
        }

        public AdConfigInfo getKeyboard_clean() {
            return keyboard_clean;
        }

        public AdConfigInfo getKeyboard_standbyguard() {
            return keyboard_standbyguard;
        }

        public AdConfigInfo getKeyboard_skin_mid() {
            return keyboard_skin_mid;
        }

        public AdConfigInfo getKeyboard_skin_bottom() {
            return keyboard_skin_bottom;
        }

        public AdConfigInfo getKeyboard_sticker_bottom() {
            return keyboard_sticker_bottom;
        }

        public AdConfigInfo getKeyboard_notification() {
            return keyboard_notification;
        }

        public AdConfigInfo getKeyboard_clean_inapp() {
            return keyboard_clean_inapp;
        }

        /**
         * Built on the first call and cached in configMap, so later calls skip the puts. Field values
         * changed after that first call never reach the map. Keys come from
         * KeyboardPlacements.getKey(), not from the JSON names above. HashMap keeps null values, so a
         * placement absent from the JSON is still present as a key mapped to null.
         */
        @Override
        public Map<String, AdConfigInfo> getConfigMap() {
            // A null configMap means the map has not been built yet. Nothing here sets it back to
            // null, so the puts run at most once per AdConfig instance.
            if (configMap == null) {
                configMap = new HashMap<String, AdConfigInfo>();
                // A new field needs a put here as well, or it is parsed but never exposed through the
                // map. If two placements return the same key, the later put replaces the earlier one.
                configMap.put(KeyboardPlacements.battery_gift_box.getKey(), getBattery_gift_box());
                configMap.put(KeyboardPlacements.battery_when_lockscreen.getKey(), getBattery_when_lockscreen());
                configMap.put(KeyboardPlacements.locker_when_lockscreen.getKey(), getLocker_when_lockscreen());
                configMap.put(KeyboardPlacements.locker_when_messageBox.getKey(), getLocker_when_messageBox());
                configMap.put(KeyboardPlacements.keyboard_emotion.getKey(), getKeyboard_emotion());
                configMap.put(KeyboardPlacements.keyboard_link.getKey(), getKeyboard_link());
                configMap.put(KeyboardPlacements.keyboard_clean.getKey(), getKeyboard_clean());
                configMap.put(KeyboardPlacements.keyboard_standbyguard.getKey(), getKeyboard_standbyguard());
                configMap.put(KeyboardPlacements.keyboard_skin_mid.getKey(), getKeyboard_skin_mid());
                configMap.put(KeyboardPlacements.keyboard_skin_bottom.getKey(), getKeyboard_skin_bottom());
                configMap.put(KeyboardPlacements.keyboard_sticker_bottom.getKey(), getKeyboard_sticker_bottom());
                configMap.put(KeyboardPlacements.keyboard_gift.getKey(), getKeyboard_gift());
                configMap.put(KeyboardPlacements.keyboard_notification.getKey(), getKeyboard_notification());
                configMap.put(KeyboardPlacements.keyboard_clean_inapp.getKey(),getKeyboard_clean_inapp());
                configMap.put(KeyboardPlacements.keyboard_notification.getKey(),getKeyboard_notification());
                // The placement constant keeps the field's buttom spelling, while the getter it
                // pairs with uses bottom.
                configMap.put(KeyboardPlacements.keyboard_newapplockbuttom.getKey(),getKeyboard_newapplockbottom());
            }
            // The cached HashMap itself is returned, not a copy, so changes a caller makes to it
            // are seen by every later call.
            return configMap;
        }
    }
}
