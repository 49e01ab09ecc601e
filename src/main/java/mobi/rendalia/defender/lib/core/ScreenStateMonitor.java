package mobi.rendalia.defender.lib.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import mobi.rendalia.defender.lib.BackgroundService;
import mobi.rendalia.defender.lib.DefenderHelper;

/**
 * Asks for the standby ad when the screen turns on while the guard is on.
 */
public class ScreenStateMonitor extends BroadcastReceiver {
    private final BackgroundService service;
    private AdCallback callback;

    public ScreenStateMonitor(BackgroundService service) {
        this.service = service;
    }

    public void bind(AdCallback callback) {
        this.callback = callback;
        service.registerReceiver(this, new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    public void unbind() {
        service.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DefenderHelper.isAuthorizedToShow(context)) {
            callback.requestAd();
        }
    }
}
