/*
 * Glide callbacks for the ad box's cover image that show or hide imageLayout depending on how the
 * load ends.
 */
package com.mobile.applocker.view.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * The ad box's cover image: its area shows once the image is in, and goes when it fails.
 */
class AdImageLoadListener implements RequestListener<String, Bitmap> {
    private final AdAppLockerBox box;

    AdImageLoadListener(AdAppLockerBox box) {
        this.box = box;
    }

    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        // A failed load removes the image area, so the box takes no space for an empty image.
        box.imageLayout.setVisibility(View.GONE);
        // Returning false lets Glide go on with its own handling of the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        box.imageLayout.setVisibility(View.VISIBLE);
        // Returning false lets Glide still set the loaded bitmap on the target.
        return false;
    }
}
