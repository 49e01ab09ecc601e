/* Stand-in for Facebook Audience Network 4.x (com.facebook.ads.AdChoicesView), an ad SDK. */
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The AdChoices badge of a native ad; the stand-in shows nothing in it.
 */
public class AdChoicesView extends RelativeLayout {
    /**
     * Shows nothing, unlike Audience Network's AdChoices icon.
     */
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
