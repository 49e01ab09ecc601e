package mobi.rendalia.defender.lib.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import mobi.rendalia.defender.lib.BackgroundService;
import mobi.rendalia.defender.lib.DefenderHelper;

/**
 * With the guard off and "battery below N%" on, shows the standby ad when the level drops below N.
 */
public class BatteryMonitor extends BroadcastReceiver {
    private final BackgroundService service;
    private AdManager adManager;
    private int lastLevel = 100;

    public BatteryMonitor(BackgroundService service) {
        this.service = service;
    }

    public void bind(AdManager adManager) {
        this.adManager = adManager;
        service.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void unbind() {
        service.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100) * 100 / (scale > 0 ? scale : 100);
        int threshold = DefenderHelper.getBatteryThreshold(context);
        if (level < threshold && lastLevel >= threshold && !DefenderHelper.isStandbyEnabled(context)
                && DefenderHelper.isBatteryLessThanEnabled(context) && ShowCounter.canShowAd(context)) {
            adManager.showAd();
        }
        lastLevel = level;
    }
}
