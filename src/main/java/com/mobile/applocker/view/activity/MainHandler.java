/*
 * Handler that shows or hides a screen's loading dialog on the main thread, given a what code and
 * an optional text.
 */
package com.mobile.applocker.view.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The screens' main-thread handler: message 1 shows the loading dialog (text in obj), 0 hides it.
 */
class MainHandler extends Handler {
    /**
     * Held weakly so that a queued message doesn't keep a closed screen alive.
     */
    private final WeakReference<BaseNoActionBarActivity> activityRef;

    MainHandler(BaseNoActionBarActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        BaseNoActionBarActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Any what other than 1, not just 0, hides the dialog, and a non-null obj becomes the text
        // through toString.
        activity.showLoading(msg.what == 1, msg.obj == null ? null : msg.obj.toString());
    }
}
