/*
 * Turns a dismissed-notification broadcast into one analytics event, named by the intent's extra.
 */
package mobi.caldador.booster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.zennora.toolboxlibrary.analytics.Analytics;

/**
 * Logs a prompt the user swiped away, under the intent's "deleteAction" name.
 */
public class DeleteNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("deleteAction");
        // An intent without the extra logs nothing.
        if (action != null) {
            Analytics.logEvent(action, null, null);
        }
    }
}
