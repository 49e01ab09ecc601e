package com.rendalia.batterybooster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * BatteryService's receiver: keeps its BatteryInfo current and the overlay's figures with it,
 * takes the overlay down when power goes (battery_charge_out, or a change to unplugged), and
 * offers the overlay again when the screen goes off while charging.
 */
public class BatteryReceiver extends BroadcastReceiver {
    private final BatteryService service;

    public BatteryReceiver(BatteryService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            BatteryInfo info = service.batteryInfo;
            info.type = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            info.current = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            info.total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            service.updateBatteryEstimate(info);
            if (service.topView != null) {
                if (service.shouldShowForStatus(info.type)) {
                    service.topView.show();
                } else {
                    service.removeTopView(false);
                }
            }
        } else if ("battery_charge_out".equals(action)) {
            service.removeTopView(false);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action) && service.shouldShowForStatus(service.batteryInfo.type)) {
            context.startService(new Intent(context, BatteryService.class).putExtra("action_charge_status", 0));
        }
    }
}
