/*
 * Hooks on the host side that the charge controller calls: to show the screen, read and reload the
 * config, and decide on ads.
 */
package com.google.android.gms.fc.core;

import android.content.Context;

import com.google.android.gms.fc.core.config.jsonbean.BaseChargeConfigBean;

/**
 * What the host of the charge screen gives ChargeController: how to show the screen, its config,
 * how to refresh that config, and whether the screen should load ads.
 */
public interface ChargeCallback {
    void showChargeScreen(Context c);

    BaseChargeConfigBean getConfig(Context c);

    void refreshConfig(Context c);

    boolean shouldLoadAd(Context c);
}
