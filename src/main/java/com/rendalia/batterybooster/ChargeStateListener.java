package com.rendalia.batterybooster;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Takes the charging overlay down when a call rings or is taken.
 */
public class ChargeStateListener extends PhoneStateListener {
    private final BatteryService service;

    public ChargeStateListener(BatteryService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        if (state != TelephonyManager.CALL_STATE_IDLE && service.topView != null) {
            service.removeTopView(false);
        }
    }
}
