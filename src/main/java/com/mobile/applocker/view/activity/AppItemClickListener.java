/*
 * Toggles a tapped app in the full list and keeps the screen, the stored set and the lock service
 * in step.
 */
package com.mobile.applocker.view.activity;

import android.content.Intent;
import android.view.View;

import com.mobile.applocker.adapter.AppGridAdapter;
import com.mobile.applocker.data.model.AppInfo;
import com.mobile.applocker.service.AppStartService;

/**
 * A tap in the full list locks the app, or unlocks it, and tells the lock service.
 */
class AppItemClickListener implements AppGridAdapter.OnItemClickListener {
    private final AppList activity;

    AppItemClickListener(AppList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position must index activity.allApps, the same list the adapter shows.
        AppInfo app = activity.allApps.get(position);
        app.setLocked(!app.isLocked());
        // Saves the new state right after flipping the model, so the row and the stored set agree.
        activity.appLockManager.setLocked(app.getPackageName(), app.isLocked());
        activity.appAdapter.notifyDataSetChanged();
        // The service reloads its locked list when it receives this action.
        activity.sendBroadcast(new Intent(AppStartService.queryAction));
    }
}
