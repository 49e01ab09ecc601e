/*
 * Flips the locked flag of the tapped recommended app and redraws only that item in the grid.
 */
package com.mobile.applocker.view.activity;

import android.view.View;

import com.mobile.applocker.adapter.AppGridAdapter;
import com.mobile.applocker.data.model.AppInfo;

/**
 * A tap in the recommended list ticks or unticks the app; Confirm locks the ticked ones.
 */
class RecommendItemClickListener implements AppGridAdapter.OnItemClickListener {
    private final AppList activity;

    RecommendItemClickListener(AppList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes recommendApps directly, so the adapter must show that list in the same
        // order.
        AppInfo app = activity.recommendApps.get(position);
        app.setLocked(!app.isLocked());
        activity.appAdapter.notifyItemChanged(position);
    }
}
