package com.mobile.applocker.manager;

/**
 * The analytics hook under its other name: the same instance as
 * {@link com.mobile.applocker.common.AnalyticsManager}.
 */
public final class AnalyticsManager {
    private AnalyticsManager() {
    }

    public static com.mobile.applocker.common.AnalyticsManager getInstance() {
        return com.mobile.applocker.common.AnalyticsManager.getInstance();
    }
}
