/* Stand-in for Facebook Audience Network 4.x (com.facebook.ads.AdListener), an ad SDK. */
package com.facebook.ads;

/**
 * Told how an ad load ended and when the ad is clicked.
 */
public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
