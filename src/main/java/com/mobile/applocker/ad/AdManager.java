/*
 * Eager singleton. getAdHolder returns the current holder, which is null while none has been
 * stored.
 */
package com.mobile.applocker.ad;

/**
 * Keeps the one cached ad that the ad box shows.
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private AdHolder adHolder;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public AdHolder getAdHolder() {
        return adHolder;
    }
}
