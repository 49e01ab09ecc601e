/*
 * Opens an ad's click address in a viewing activity; a tap on the card and, through open, a tap on
 * the button go through the same steps.
 */
package com.mobile.applocker.view.widget;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.mobile.applocker.ad.AdViewData;
import com.mobile.applocker.ad.model.AdDisplayInfo;

/**
 * A tap on the ad card opens the ad's address.
 */
class AdCardClickListener implements View.OnClickListener {
    private final AdAppLockerBox box;
    private final AdViewData data;

    AdCardClickListener(AdAppLockerBox box, AdViewData data) {
        this.box = box;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        open(box, data);
    }

    /**
     * Opens the click address of the AdDisplayInfo in data, if it has one.
     */
    static void open(AdAppLockerBox box, AdViewData data) {
        // Ads whose source is not an AdDisplayInfo, including a null source, are ignored.
        if (!(data.source instanceof AdDisplayInfo)) {
            return;
        }
        String url = ((AdDisplayInfo) data.source).getClickUrl();
        // A null or empty address opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed because the view's context need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            box.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app to handle the address, the error is printed and the tap does nothing
            // more.
            e.printStackTrace();
        }
    }
}
