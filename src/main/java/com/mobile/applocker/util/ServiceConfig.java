/*
 * Process-wide singleton holding the application context that init stores; it stays null until
 * init is called.
 */
package com.mobile.applocker.util;

import android.content.Context;

/**
 * Holds the application context the lock service runs with.
 */
public class ServiceConfig {
    private static final ServiceConfig INSTANCE = new ServiceConfig();
    private Context context;

    public static ServiceConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
