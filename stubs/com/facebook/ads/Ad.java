/* Stand-in for Facebook Audience Network 4.x (com.facebook.ads.Ad), an ad SDK. */
package com.facebook.ads;

/**
 * Any Audience Network ad.
 */
public interface Ad {
}
