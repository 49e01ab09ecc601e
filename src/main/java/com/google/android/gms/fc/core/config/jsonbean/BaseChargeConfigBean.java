/*
 * Holds the main switch, true by default, so a config that lacks the field keeps the screen
 * enabled.
 */
package com.google.android.gms.fc.core.config.jsonbean;

/**
 * The part of the charge-screen config the core reads: the main switch, on unless the server
 * config turns it off.
 */
public class BaseChargeConfigBean {
    private boolean enable = true;

    public boolean isEnable() {
        return enable;
    }
}
