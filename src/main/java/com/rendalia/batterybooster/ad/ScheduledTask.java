/*
 * Splits work into a background step and a result callback. run computes the result first, then
 * posts onResult, so onResult never runs inside run.
 */
package com.rendalia.batterybooster.ad;

import android.os.Handler;
import android.os.Looper;

/**
 * A task run by TaskScheduler: doInBackground runs on the scheduler's thread, and onResult gets
 * its result on the handler's thread (the main thread when it was scheduled without one).
 */
public abstract class ScheduledTask<T> implements Runnable {
    /**
     * Package-private so TaskScheduler can set it; null means the main looper.
     */
    Handler handler;

    protected abstract T doInBackground();

    protected void onResult(T result) {
    }

    @Override
    public void run() {
        // If this throws, run ends before anything is posted and onResult is not called.
        final T result = doInBackground();
        // When no handler was given, a new main-thread Handler is built on every run.
        Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
        target.post(new Runnable() {
            @Override
            public void run() {
                onResult(result);
            }
        });
    }
}
