/*
 * Process-wide list of the charge-screen activities that are alive; activities add themselves with
 * register and leave with unregister. Duplicates are allowed, and unregister removes only the
 * first match.
 */
package com.google.android.gms.fc.core.ui;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The charge-screen activities that are alive.
 */
public class ChargeActivityManager {
    private static final ChargeActivityManager INSTANCE = new ChargeActivityManager();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ChargeActivityManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        activities.add(activity);
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }
}
