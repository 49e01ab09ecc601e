/*
 * Receives a broadcast whose "reason" extra names the key pressed and removes the lock service's
 * overlay only for the home and recent-apps reasons.
 */
package com.mobile.applocker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Home or Recents pressed while the lock overlay is up: the overlay goes away with the locked app
 * (which stays locked).
 */
class LockReceiver extends BroadcastReceiver {
    private final AppStartService service;

    LockReceiver(AppStartService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        // Any other reason, or no extra at all, is ignored and leaves the overlay up.
        if ("homekey".equals(reason) || "recentapps".equals(reason)) {
            service.hideOverlay();
        }
    }
}
