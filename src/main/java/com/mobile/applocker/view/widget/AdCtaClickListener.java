/*
 * The ad's button uses the same opening steps as the card, through AdCardClickListener.open, so
 * both taps behave alike.
 */
package com.mobile.applocker.view.widget;

import android.view.View;

import com.mobile.applocker.ad.AdViewData;

/**
 * A tap on the ad's button opens the ad's address.
 */
class AdCtaClickListener implements View.OnClickListener {
    private final AdAppLockerBox box;
    private final AdViewData data;

    AdCtaClickListener(AdAppLockerBox box, AdViewData data) {
        this.box = box;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        AdCardClickListener.open(box, data);
    }
}
