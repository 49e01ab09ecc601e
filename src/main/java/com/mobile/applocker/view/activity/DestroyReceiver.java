/*
 * Receiver that finishes the placeholder activity when the overlay above it is removed, so no
 * blank activity is left on the screen.
 */
package com.mobile.applocker.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The overlay is gone: closes the placeholder activity under it.
 */
class DestroyReceiver extends BroadcastReceiver {
    private final LockEmtyActivity activity;

    DestroyReceiver(LockEmtyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.close();
    }
}
