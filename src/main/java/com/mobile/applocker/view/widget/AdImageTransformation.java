/*
 * Rounds the corners of the ad box's cover with RoundedCornersTransformation at the radius passed
 * in.
 */
package com.mobile.applocker.view.widget;

import android.content.Context;

import com.mobile.applocker.util.RoundedCornersTransformation;

/**
 * Rounds the corners of the ad box's cover image.
 */
class AdImageTransformation extends RoundedCornersTransformation {
    AdImageTransformation(AdAppLockerBox box, Context context, int radius) {
        super(context, radius);
    }
}
