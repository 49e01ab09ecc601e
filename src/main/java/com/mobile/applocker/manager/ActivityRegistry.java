package com.mobile.applocker.manager;

/**
 * The activity registry under its other name: the same single registry as
 * {@link com.mobile.applocker.common.ActivityRegistry}.
 */
public final class ActivityRegistry {
    private ActivityRegistry() {
    }

    public static com.mobile.applocker.common.ActivityRegistry getInstance() {
        return com.mobile.applocker.common.ActivityRegistry.getInstance();
    }
}
