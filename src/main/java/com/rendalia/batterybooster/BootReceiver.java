/*
 * Turns power broadcasts into start commands for BatteryService. Connecting power sends action 0,
 * which lets the service try to show its overlay; disconnecting sends 1, and any other action
 * sends -1. Connect and disconnect are also rebroadcast as battery_charge_in and
 * battery_charge_out, and the service's own receiver listens for the latter.
 */
package com.rendalia.batterybooster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rendalia.batterybooster.analytics.StatsReporter;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.log("powertag","POWER action received");
        String action = intent.getAction();
        if (action
                .equalsIgnoreCase("android.intent.action.ACTION_POWER_CONNECTED")) {
            Intent startIntent = new Intent(context, BatteryService.class);
            startIntent.putExtra("action_charge_status", 0);
            context.startService(startIntent);
            // Only the connect path reports a stats event.
            StatsReporter.getInstance().report("newwificharge_power_connected",null,null,null);
            Intent chargeIntent = new Intent();
            chargeIntent.setAction("battery_charge_in");
            context.sendBroadcast(chargeIntent);
        } else if (action
                .equalsIgnoreCase("android.intent.action.ACTION_POWER_DISCONNECTED")) {
            Intent startIntent = new Intent(context, BatteryService.class);
            startIntent.putExtra("action_charge_status", 1);
            context.startService(startIntent);
            Intent chargeIntent = new Intent();
            chargeIntent.setAction("battery_charge_out");
            context.sendBroadcast(chargeIntent);
        }
        else{
            // Any other action delivered to this receiver still starts the service, with -1, which
            // only runs its schedule check.
            Intent startIntent = new Intent(context, BatteryService.class);
            startIntent.putExtra("action_charge_status", -1);
            context.startService(startIntent);
        }
    }
}
