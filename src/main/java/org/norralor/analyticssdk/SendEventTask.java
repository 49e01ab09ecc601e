/*
 * Packs one event into an intent for AnalyticsIntentService, whose ACTION_SEND_EVENT handling
 * stores it; run only starts the service and returns.
 */
package org.norralor.analyticssdk;

import android.content.Context;
import android.content.Intent;

/**
 * Hands one event to AnalyticsIntentService (ACTION_SEND_EVENT), which stores it.
 */
class SendEventTask implements Runnable {

    private final Context context;
    private final String category;
    private final String action;
    private final String label;
    private final String value;

    SendEventTask(Context context, String category, String action, String label, String value, String userId) {
        // The application context is held because the task may run later, so it doesn't keep an
        // activity alive.
        this.context = context.getApplicationContext();
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }

    @Override
    public void run() {
        Intent intent = new Intent(context, AnalyticsIntentService.class);
        intent.setAction(AnalyticsIntentService.ACTION_SEND_EVENT);
        intent.putExtra(AnalyticsIntentService.EXTRA_CAT, category);
        intent.putExtra(AnalyticsIntentService.EXTRA_ACT, action);
        intent.putExtra(AnalyticsIntentService.EXTRA_LAB, label);
        // value is already text; a null label or value goes in as a null extra.
        intent.putExtra(AnalyticsIntentService.EXTRA_VAL, value);
        context.startService(intent);
    }
}
