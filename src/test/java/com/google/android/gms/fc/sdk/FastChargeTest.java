/*
 * Robolectric tests that drive the fast-charge screen from the outside. A power-connected
 * broadcast starts PbChargingActivity only while the user switch is on. The activity shows the
 * level from the sticky battery broadcast and sends a show broadcast and then a dismiss broadcast
 * over its lifecycle. The service starts queued at launch are run by hand: first the config
 * download, then the download of the GIF the config names. All results are read back from the
 * shared Application's records of started activities, started services and sent broadcasts.
 */
package com.google.android.gms.fc.sdk;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.fc.sdk.config.ConfigManager;
import com.google.android.gms.fc.sdk.task.DownloadGifTask;
import com.google.android.gms.fc.sdk.ui.PbChargingActivity;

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

/** The fast-charge lock screen: the user switch, the charge screen and its config/GIF downloads. */
@RunWith(RobolectricTestRunner.class)
public class FastChargeTest {
    /**
     * Answers the test's download requests; the GIF check compares against a file under
     * stubs/localserver/data.
     */
    @Rule
    public LocalServerRule server = new LocalServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idling the main looper lets the receivers handle the broadcast before the next started
     * activity is taken from the queue. The result is null when nothing was started, and the
     * intent is consumed, so a second call will not return it again.
     */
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
        // The sticky battery intent reports a level of 42 on a scale of 100, so the level text
        // must end with "42%".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        ActivityController<PbChargingActivity> controller = Robolectric.buildActivity(PbChargingActivity.class).setup();
        String level = ((TextView) controller.get().findViewById(R.id.fc_level_text)).getText().toString();
        assertTrue(level, level.endsWith("42%"));
        // Only the rest of the lifecycle produces the dismiss broadcast, so it has to run before
        // the recorded broadcasts are collected in order.
        controller.pause().stop().destroy();
        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        // If the dismiss broadcast is missing, its index is -1 and the comparison fails, so this
        // one check needs both broadcasts, with show first.
        assertTrue(actions.toString(), actions.indexOf("show_batterybooster_action") >= 0
                && actions.indexOf("show_batterybooster_action") < actions.indexOf("dismiss_batterybooster_action"));
    }

    /** Waits up to 10 s for a start of this service, skipping other starts. */
    private Intent nextStart(Class<?> service) throws InterruptedException {
        // There are 100 rounds of 100 ms each. Every round drains the whole queue of started
        // services, and starts of other classes are dropped for good. The method returns null
        // after about 10 s.
        for (int i = 0; i < 100; i++) {
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                if (intent.getComponent().getClassName().equals(service.getName())) {
                    return intent;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void launchDownloadsConfigThenChargeScreenGif() throws Exception {
        File gif = DownloadGifTask.getGifFile(app);
        // The GIF must be absent at the start, so the size check later proves that this run
        // downloaded it.
        assertFalse(gif.exists());
        // FastCharge.init at launch asked for the config download; the config names the GIF.
        Class<?> configService = com.google.android.gms.fc.core.service.TaskIntentService.class;
        Robolectric.buildService(com.google.android.gms.fc.core.service.TaskIntentService.class, nextStart(configService))
                .create().startCommand(0, 1);
        // The config arrives without blocking startCommand, so the test waits up to 10 s for a GIF
        // URL to show up in it.
        for (int i = 0; i < 100 && ConfigManager.getConfig(app).getUi().getGifUrl() == null; i++) {
            Thread.sleep(100);
        }
        Class<?> gifService = com.google.android.gms.fc.sdk.service.TaskIntentService.class;
        Robolectric.buildService(com.google.android.gms.fc.sdk.service.TaskIntentService.class, nextStart(gifService))
                .create().startCommand(0, 2);
        // Waits up to 10 s for the downloaded GIF file to appear on disk.
        for (int i = 0; i < 100 && !gif.exists(); i++) {
            Thread.sleep(100);
        }
        // Equal lengths show that the whole served file was written.
        assertEquals(new File("stubs/localserver/data/cf.app.example/fastcharge/charge.gif").length(), gif.length());
        // The next charge screen shows the downloaded GIF beside the level.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        PbChargingActivity screen = Robolectric.buildActivity(PbChargingActivity.class).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.fc_level_text)).getText().toString().endsWith("42%"));
    }
}
