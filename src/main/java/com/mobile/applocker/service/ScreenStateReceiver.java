/*
 * Broadcast receiver registered by the lock service that sends each action to a service action.
 * The placeholder activity's action shows the overlay for the package it names. The query action
 * reloads the service's locked list from its loader. Screen-off empties the set of apps unlocked
 * in this session and saves it under "app_unlocked".
 */
package com.mobile.applocker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mobile.applocker.view.activity.LockEmtyActivity;

/**
 * The lock service's broadcasts: the placeholder activity asks for the overlay (package in
 * "packageName"), the app list changed the locked apps, or the screen went off, which locks every
 * app again.
 */
class ScreenStateReceiver extends BroadcastReceiver {
    private final AppStartService service;

    ScreenStateReceiver(AppStartService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (LockEmtyActivity.ACTION_START_TOP_VIEW.equals(action)) {
            service.showTopView(intent.getStringExtra("packageName"));
        } else if (AppStartService.queryAction.equals(action)) {
            // Without a loader the old locked list stays in use.
            if (service.appListLoader != null) {
                service.lockedApps = service.appListLoader.getLockedApps();
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action) && service.unlockedApps != null) {
            service.unlockedApps.clear();
            // Saved straight away so that a restarted service also starts with every app locked
            // again.
            service.settings.edit().putStringSet("app_unlocked", service.unlockedApps).commit();
        }
    }
}
