/*
 * A process-wide list guarded by the instance lock. Activities register once, with duplicates
 * ignored, and can unregister. finishAll finishes each listed activity that is not already
 * finishing, then empties the list.
 */
package com.mobile.applocker.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app locker's open activities so that they can all be finished at once.
 */
public class ActivityRegistry {
    private static final ActivityRegistry INSTANCE = new ActivityRegistry();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }

    public synchronized void finishAll() {
        // Walks a copy, so changes to the list made from finish calls on this thread cannot break
        // the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
