/*
 * On each broadcast it receives, it starts a fresh LoadAppsTask to rebuild the activity's app
 * list, but only after a first list has been loaded.
 */
package com.mobile.applocker.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A newly added package: reloads the app list when it is showing.
 */
class PackageAddReceiver extends BroadcastReceiver {
    private final AppList activity;

    PackageAddReceiver(AppList activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null allApps means no list has been loaded yet, so no reload is started.
        if (activity.allApps != null) {
            new LoadAppsTask(activity).execute("");
        }
    }
}
