/*
 * Wraps an untyped ad and an extra object together with their creation time. Callers check
 * freshness with isValid and must cast getAd to the type they expect.
 */
package com.mobile.applocker.ad;

/**
 * A cached ad (a Facebook NativeAd or an AdDisplayInfo) with its extra data and load time.
 */
public class AdHolder {
    private final Object ad;
    private final Object extra;
    private final long loadTime;

    public AdHolder(Object ad, Object extra) {
        this.ad = ad;
        this.extra = extra;
        this.loadTime = System.currentTimeMillis();
    }

    public Object getAd() {
        return ad;
    }

    public Object getExtra() {
        return extra;
    }

    /**
     * True while the ad is younger than maxAgeMs.
     */
    public boolean isValid(long maxAgeMs) {
        // Age is measured in wall-clock ms. E.g. an ad loaded 60000 ms ago with maxAgeMs 3600000
        // gives true. If the clock was set back, the age is negative and still counts as valid.
        return System.currentTimeMillis() - loadTime < maxAgeMs;
    }
}
