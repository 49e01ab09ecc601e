package mobi.rendalia.defender.lib.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import mobi.rendalia.defender.lib.BackgroundService;

/**
 * Counts the home/recents key (system dialogs closed) as the user closing the standby ad.
 */
public class EventMonitor extends BroadcastReceiver {
    private final BackgroundService service;
    private AdManager adManager;

    public EventMonitor(BackgroundService service) {
        this.service = service;
    }

    public void bind(AdManager adManager) {
        this.adManager = adManager;
        service.registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void unbind() {
        service.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        adManager.handleAdClosed();
    }
}
