/*
 * Loads the launchable apps and sorts them off the main thread, then stores the list on the
 * activity and shows it.
 */
package com.mobile.applocker.view.activity;

import android.os.AsyncTask;

import com.mobile.applocker.data.model.AppInfo;

import java.util.ArrayList;

/**
 * Loads and sorts all apps off the main thread, then shows them in sections.
 */
class LoadAppsTask extends AsyncTask<String, Void, ArrayList<AppInfo>> {
    private final AppList activity;

    LoadAppsTask(AppList activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<AppInfo> doInBackground(String... params) {
        // Runs on a background thread, because querying every launcher activity and loading its
        // icon can be slow.
        ArrayList<AppInfo> apps = activity.appLockManager.getAllApps();
        AppList.sortAppList(activity, apps);
        return apps;
    }

    @Override
    protected void onPostExecute(ArrayList<AppInfo> apps) {
        // If the activity is closing, the result is dropped so that no views of a closing screen
        // are touched.
        if (activity.isFinishing()) {
            return;
        }
        activity.allApps = apps;
        activity.showAllAppsList();
    }
}
