/*
 * Static coordinator for the charge screen. init stores the host's callback and registers one
 * power-connected receiver per application context. On each plug-in it reads the user switch from
 * ChargeRecord and the main switch from the callback's config. When both are on and showing is
 * false, it sets showing and asks the host to show the screen. release clears showing, so the
 * screen appears at most once per show-and-release cycle.
 */
package com.google.android.gms.fc.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.fc.core.config.jsonbean.BaseChargeConfigBean;
import com.google.android.gms.fc.core.log.ChargeLogger;
import com.google.android.gms.fc.core.record.ChargeRecord;

/**
 * Watches for the charger being plugged in and then has the host show the charge screen, when the
 * main switch (config) and the user switch are both on and no charge screen is up yet.
 */
public class ChargeController {
    private static ChargeCallback callback;
    private static Context registeredContext;
    /**
     * Set before showChargeScreen and cleared only by release or init, so a second plug-in while
     * the screen is up does nothing.
     */
    private static boolean showing;

    public static synchronized void init(Context context, ChargeCallback chargeCallback) {
        callback = chargeCallback;
        showing = false;
        // Comparing application contexts means repeated init calls replace the callback but
        // register the receiver only once.
        if (registeredContext != context.getApplicationContext()) {
            registeredContext = context.getApplicationContext();
            BroadcastReceiver powerReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    onPowerConnected(c);
                }
            };
            // Registered on the application context, so the receiver lasts as long as that
            // context.
            registeredContext.registerReceiver(powerReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
        }
    }

    private static void onPowerConnected(Context c) {
        boolean userSwitch = ChargeRecord.getInstance(c).isEnabled();
        ChargeLogger.infof("power connected: main switch %b, user switch %b, showing %b", isEnabled(c), userSwitch, showing);
        // A null callback means init never supplied one, and then nothing is shown.
        if (callback != null && isEnabled(c) && userSwitch && !showing) {
            showing = true;
            callback.showChargeScreen(c);
        }
    }

    /**
     * The main switch: the config's, on when there is no config yet.
     */
    public static boolean isEnabled(Context c) {
        // Without a callback or a config this returns true, so a missing config never blocks the
        // screen.
        BaseChargeConfigBean config = callback == null ? null : callback.getConfig(c);
        return config == null || config.isEnable();
    }

    /**
     * Has the host reload its config, after the core downloaded a new one.
     */
    public static void refreshConfig(Context c) {
        if (callback != null) {
            callback.refreshConfig(c);
        }
    }

    /**
     * Called when the charge screen goes away, so the next charge may show it again.
     */
    public static void release(Context c) {
        // The context is not used.
        showing = false;
    }
}
