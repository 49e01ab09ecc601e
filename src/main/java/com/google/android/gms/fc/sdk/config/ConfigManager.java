/*
 * Lazily parses the stored config JSON with Gson into a ChargeConfigBean and caches it. refresh
 * drops the cache so the next getConfig parses again.
 */
package com.google.android.gms.fc.sdk.config;

import android.content.Context;

import com.google.android.gms.fc.core.service.TaskIntentService;
import com.google.android.gms.fc.sdk.config.jsonbean.ChargeConfigBean;
import com.google.gson.Gson;

/**
 * The charge-screen config: the one the core downloaded and stored, or the defaults when there is
 * none (or it does not parse).
 */
public class ConfigManager {
    private static ChargeConfigBean config;

    public static synchronized ChargeConfigBean getConfig(Context context) {
        if (config == null) {
            // Reads the text TaskIntentService stored; when none is stored, parsing is skipped.
            String json = context.getSharedPreferences(TaskIntentService.PREFS_CONFIG, Context.MODE_PRIVATE)
                    .getString(TaskIntentService.KEY_CONFIG, null);
            try {
                // Gson returns null for empty text and throws on malformed JSON, and both cases
                // fall through to the defaults below.
                config = json == null ? null : new Gson().fromJson(json, ChargeConfigBean.class);
            } catch (Exception e) {
                config = null;
            }
            if (config == null) {
                // A default bean has the main switch on, so with no usable config the screen stays
                // enabled. The defaults stay cached until refresh.
                config = new ChargeConfigBean();
            }
        }
        return config;
    }

    /**
     * Drops the loaded config, so the next getConfig reads the stored one again.
     */
    public static synchronized void refresh(Context context) {
        // The context is not used; the stored text is parsed again on the next getConfig.
        config = null;
    }
}
