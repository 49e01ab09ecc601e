/*
 * Finishes the first set-up from the recommended list.
 */
package com.mobile.applocker.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mobile.applocker.data.model.AppInfo;
import com.mobile.applocker.service.AppStartService;

/**
 * Confirm under the recommended apps: locks the ticked ones, marks the first set-up as done and
 * shows the full list.
 */
class ConfirmClickListener implements View.OnClickListener {
    private final AppList activity;

    ConfirmClickListener(AppList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.recommendApps != null) {
            // Only ticked apps are locked here; unticking an app that was already locked doesn't
            // unlock it.
            for (AppInfo app : activity.recommendApps) {
                if (app.isLocked()) {
                    activity.appLockManager.setLocked(app.getPackageName(), true);
                }
            }
        }
        // Written to the same "app_Setting" file that AppListLoader uses, and committed before the
        // service is told, so readers see it at once.
        activity.getSharedPreferences("app_Setting", Context.MODE_PRIVATE).edit()
                .putBoolean("app_first_init", false).commit();
        activity.sendBroadcast(new Intent(AppStartService.queryAction));
        activity.showMainList();
    }
}
