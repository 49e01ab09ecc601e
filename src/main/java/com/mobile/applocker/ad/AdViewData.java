/*
 * A mutable carrier for the texts, rating, view and source objects that an ad view needs. It has
 * public fields and does no checks.
 */
package com.mobile.applocker.ad;

import android.view.View;

/**
 * What the ad box shows of an ad.
 */
public class AdViewData {
    public String title;
    public String subtitle;
    public String iconUrl;
    public String coverUrl;
    public String callToAction;
    public View adChoicesView;
    /**
     * The ad itself, for its click handling.
     */
    public Object source;
    public Object extra;
    public double rating;
}
