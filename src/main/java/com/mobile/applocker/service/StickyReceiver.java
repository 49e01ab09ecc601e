/*
 * Alarm receiver that restarts the lock service. The action check ignores other broadcasts, and
 * the isRunning check stops it from starting a second copy.
 */
package com.mobile.applocker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The lock service's keep-alive alarm: starts the service again when it isn't running.
 */
public class StickyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.mobile.applocker.REBOOT_SERVICE".equals(intent.getAction()) && !AppStartService.isRunning()) {
            AppStartService.start(context);
        }
    }
}
