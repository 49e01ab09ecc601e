/*
 * Gson target for the server config, adding ui and promote sections to the inherited main switch.
 */
package com.google.android.gms.fc.sdk.config.jsonbean;

import com.google.android.gms.fc.core.config.jsonbean.BaseChargeConfigBean;

/**
 * The charge-screen config as served: the main switch, the screen's GIF and the promote switch.
 */
public class ChargeConfigBean extends BaseChargeConfigBean {
    /**
     * Initialized so a config without these sections still has them; an explicit null in the JSON
     * is handled by the getters.
     */
    private Ui ui = new Ui();
    private Promote promote = new Promote();

    public Ui getUi() {
        // A null section yields a fresh default on each call; the default is not stored.
        return ui == null ? new Ui() : ui;
    }

    public Promote getPromote() {
        return promote == null ? new Promote() : promote;
    }

    /**
     * The charge screen's look.
     */
    public static class Ui {
        private String gifUrl;

        public String getGifUrl() {
            return gifUrl;
        }
    }

    /**
     * The promote (upgrade) feature of the charge screen.
     */
    public static class Promote {
        /**
         * False unless the config turns it on.
         */
        private boolean enable;

        public boolean isEnable() {
            return enable;
        }
    }
}
