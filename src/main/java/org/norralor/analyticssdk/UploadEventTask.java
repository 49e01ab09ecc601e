/*
 * Starts AnalyticsIntentService with ACTION_UPLOAD_EVENT and the force flag; whether and when to
 * upload is left to the service.
 */
package org.norralor.analyticssdk;

import android.content.Context;
import android.content.Intent;

/**
 * Asks AnalyticsIntentService to upload the pending events (ACTION_UPLOAD_EVENT, extra "force").
 */
class UploadEventTask implements Runnable {

    private final Context context;
    private final boolean force;

    UploadEventTask(Context context, boolean force) {
        // Application context, so holding the task doesn't keep an activity alive.
        this.context = context.getApplicationContext();
        this.force = force;
    }

    @Override
    public void run() {
        Intent intent = new Intent(context, AnalyticsIntentService.class);
        intent.setAction(AnalyticsIntentService.ACTION_UPLOAD_EVENT);
        intent.putExtra("force", force);
        context.startService(intent);
    }
}
