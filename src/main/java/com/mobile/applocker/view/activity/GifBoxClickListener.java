/*
 * Click listener that opens the ad box activity from the gift box on the lock screen, on top of
 * the lock screen.
 */
package com.mobile.applocker.view.activity;

import android.content.Intent;
import android.view.View;

import com.mobile.applocker.ad.AdApplockerBoxActivity;

/**
 * The gift box on the lock screen: opens the ad box.
 */
class GifBoxClickListener implements View.OnClickListener {
    private final Lock activity;

    GifBoxClickListener(Lock activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AdApplockerBoxActivity.class));
    }
}
