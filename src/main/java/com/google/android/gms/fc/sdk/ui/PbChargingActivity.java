/*
 * Charge screen activity. onCreate shows the first frame of the downloaded GIF when the file
 * exists, wires the close button to finish, and registers for battery updates. The sticky battery
 * intent returned by registerReceiver is shown at once, and each later update goes through the
 * same showBattery. showBattery writes the level as a percentage and finishes the activity once
 * the charger is reported unplugged. onDestroy unregisters the receiver.
 */
package com.google.android.gms.fc.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.fc.core.ui.BaseChargeActivity;
import com.google.android.gms.fc.sdk.task.DownloadGifTask;

import java.io.File;

import mobi.caldador.booster.R;

/**
 * The charge lock screen: the battery level, the downloaded charge GIF (its first frame) and a
 * close button. It closes itself when the charger is unplugged.
 */
public class PbChargingActivity extends BaseChargeActivity {
    private TextView levelText;
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showBattery(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fc_activity_charging);
        levelText = (TextView) findViewById(R.id.fc_level_text);
        ImageView gifImage = (ImageView) findViewById(R.id.fc_gif_image);
        File gif = DownloadGifTask.getGifFile(this);
        if (gif.exists()) {
            // BitmapFactory decodes only the first frame of a GIF, so no animation plays.
            gifImage.setImageBitmap(BitmapFactory.decodeFile(gif.getPath()));
        }
        findViewById(R.id.fc_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns the last battery state
        // right away and the level shows before any new broadcast arrives.
        showBattery(registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
    }

    private void showBattery(Intent battery) {
        // registerReceiver returns null when no sticky battery state exists yet.
        if (battery == null) {
            return;
        }
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // The level is scaled to percent with integer division, so level 57 of scale 200 gives 28.
        // A missing or nonpositive scale is treated as 100.
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / (scale > 0 ? scale : 100);
        levelText.setText(getString(R.string.fc_charging) + " " + level + "%");
        // Both checks are needed: a missing EXTRA_PLUGGED also reads as 0 but must not close the
        // screen, while 0 with the extra present means the device is running on battery.
        if (battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == 0 && battery.hasExtra(BatteryManager.EXTRA_PLUGGED)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }
}
