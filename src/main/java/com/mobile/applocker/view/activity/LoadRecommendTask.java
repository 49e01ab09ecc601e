/*
 * Loads the recommended apps, all ticked, and sorts them off the main thread, then stores them on
 * the activity and shows them.
 */
package com.mobile.applocker.view.activity;

import android.os.AsyncTask;

import com.mobile.applocker.data.model.AppInfo;

import java.util.ArrayList;

/**
 * Loads the recommended apps off the main thread, then shows them ticked.
 */
class LoadRecommendTask extends AsyncTask<String, Void, ArrayList<AppInfo>> {
    private final AppList activity;

    LoadRecommendTask(AppList activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<AppInfo> doInBackground(String... params) {
        ArrayList<AppInfo> apps = activity.appLockManager.getRecommendApps();
        // Sorted here rather than on the main thread, because building the pinyin keys uses
        // collation.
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
        activity.recommendApps = apps;
        activity.showRecommendApps();
    }
}
