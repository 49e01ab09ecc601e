package com.google.android.gms.fc.sdk;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.fc.core.ChargeController;
import com.google.android.gms.fc.sdk.task.DownloadGifTask;
import com.google.android.gms.fc.sdk.ui.PbChargingActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServerRule;

import mobi.caldador.booster.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FastChargeTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ChargeController.release(app);
    }

    private Intent chargeAndGetStartedActivity() {
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void userSwitchOnOpensChargeScreenWhenCharging() {
        FastCharge.setUserSwitchEnable(app, true);
        Intent started = chargeAndGetStartedActivity();
        assertEquals(PbChargingActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void userSwitchOffKeepsChargeScreenClosed() {
        FastCharge.setUserSwitchEnable(app, false);
        assertNull(chargeAndGetStartedActivity());
    }

    @Test
    public void chargeScreenShowsLevelAndBroadcastsShowThenDismiss() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        ActivityController<PbChargingActivity> controller = Robolectric.buildActivity(PbChargingActivity.class).setup();
        String level = ((TextView) controller.get().findViewById(R.id.fc_level_text)).getText().toString();
        assertTrue(level, level.endsWith("42%"));
        controller.pause().stop().destroy();
        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        assertTrue(actions.toString(), actions.indexOf("show_batterybooster_action") >= 0
                && actions.indexOf("show_batterybooster_action") < actions.indexOf("dismiss_batterybooster_action"));
    }

    @Test
    public void launchDownloadsConfigThenChargeScreenGif() throws Exception {
        File gif = DownloadGifTask.getGifFile(app);
        assertFalse(gif.exists());
        // FastCharge.init at launch asked for the config download, then the GIF download.
        Robolectric.buildService(com.google.android.gms.fc.core.service.TaskIntentService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(app).getNextStartedService();
        Intent gifDownload = null;
        for (int i = 0; i < 100 && gifDownload == null; i++) {
            Thread.sleep(100);
            gifDownload = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(com.google.android.gms.fc.sdk.service.TaskIntentService.class, gifDownload)
                .create().startCommand(0, 2);
        for (int i = 0; i < 100 && !gif.exists(); i++) {
            Thread.sleep(100);
        }
        assertEquals(new File("stubs/localserver/data/cf.app.example/fastcharge/charge.gif").length(), gif.length());
    }
}
