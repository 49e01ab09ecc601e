/*
 * An immutable value object: all five strings are set once in the constructor and only read back
 * through getters. Any of them may be null, as nothing checks them.
 */
package com.mobile.applocker.ad.model;

/**
 * A plain ad: title, images, button text and the address its click opens.
 */
public class AdDisplayInfo {
    private final String title;
    private final String iconUrl;
    private final String coverUrl;
    private final String callToAction;
    private final String clickUrl;

    /**
     * Five String parameters of the same type, so two arguments given in the wrong order still
     * compile.
     */
    public AdDisplayInfo(String title, String iconUrl, String coverUrl, String callToAction, String clickUrl) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.coverUrl = coverUrl;
        this.callToAction = callToAction;
        this.clickUrl = clickUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
