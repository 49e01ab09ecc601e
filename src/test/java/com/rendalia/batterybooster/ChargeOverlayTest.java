/*
 * Tests BatteryService's charging overlay. BootReceiver turns power broadcasts into service
 * starts, and deliver runs each start on one service instance. The overlay shows the level from
 * the sticky battery broadcast and is removed when power is disconnected. It stays hidden when the
 * never-show preference is set, when the pulled config has enabled set to false, or when the
 * window manager refuses the view. SettingActivity's checkbox reads and writes the same never-show
 * preference.
 */
package com.rendalia.batterybooster;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import localserver.LocalServerRule;
import mobi.caldador.booster.BoosterTestApps;
import mobi.caldador.booster.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The charging overlay: power connect/disconnect, its gates, its config pull and its settings. */
@RunWith(RobolectricTestRunner.class)
public class ChargeOverlayTest {
    /**
     * Serves the control config that pulledConfigIsStoredAndCanTurnOverlayOff pulls.
     */
    @Rule
    public LocalServerRule server = new LocalServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // FastCharge.init at launch has already asked for its download services.
        shadowOf(app).clearStartedServices();
        // Level 37 on a scale of 100 while plugged into AC, so the overlay text should read "37%".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 37).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
    }

    /** Delivers a broadcast to BootReceiver and runs the service start it asks for. */
    private BatteryService deliver(BatteryService service, Intent broadcast) {
        new BootReceiver().onReceive(app, broadcast);
        Intent start = shadowOf(app).getNextStartedService();
        if (service == null) {
            service = Robolectric.buildService(BatteryService.class, start).create().get();
        }
        service.onStartCommand(start, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @Test
    public void powerConnectedShowsOverlayWithLevelAndDisconnectedRemovesIt() {
        BatteryService service = deliver(null, new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNotNull(service.topView);
        assertNotNull(service.topView.getParent());
        assertEquals("37%", ((TextView) service.topView.findViewById(R.id.charge_level_text)).getText().toString());

        deliver(service, new Intent(Intent.ACTION_POWER_DISCONNECTED));
        assertNull(service.topView);
        // topViewShowing is static, so disconnecting has to clear it as well as topView.
        assertFalse(BatteryService.topViewShowing);
    }

    @Test
    public void overlayThatCannotBeAddedLeavesTheNextChargeFree() {
        BatteryService service = Robolectric.buildService(BatteryService.class).create().get();
        WindowManager real = service.windowManager;
        // As without the overlay permission: the window manager refuses the view.
        service.windowManager = BoosterTestApps.refusingAddView(real);
        deliver(service, new Intent(Intent.ACTION_POWER_CONNECTED));
        // A refused add must leave topView null, so the next connect tries again.
        assertNull(service.topView);
        service.windowManager = real;
        deliver(service, new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNotNull(service.topView.getParent());
    }

    @Test
    public void neverShowKeepsOverlayHidden() {
        // The never-show flag lives in the "boost_pref_key" preference file.
        PrefUtil.putBoolean(app, "boost_pref_key", "is_never_show", true);
        BatteryService service = deliver(null, new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNull(service.topView);
    }

    @Test
    public void pulledConfigIsStoredAndCanTurnOverlayOff() throws Exception {
        // The served config turns the overlay off.
        server.serve(PullTask.CONTROL_CONFIG_URL, "{\"enabled\": false}");
        BatteryService service = Robolectric.buildService(BatteryService.class).create().get();
        // A start with an empty intent is the one expected to pull the config.
        service.onStartCommand(new Intent(), 0, 1);
        // Polls for up to 10 s for the stored config, idling the main looper each round so
        // main-thread callbacks can run.
        for (int i = 0; i < 100 && PrefUtil.getString(app, "boost_pref_key", "control_config", null) == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A successful pull also records the time it last ran.
        assertTrue(PrefUtil.getLong(app, "boost_pref_key", "control_lasttime", 0) > 0);
        assertFalse(service.config.enabled);
        deliver(service, new Intent(Intent.ACTION_POWER_CONNECTED));
        assertNull(service.topView);
    }

    @Test
    public void settingsCheckboxShowsAndWritesNeverShow() {
        PrefUtil.putBoolean(app, "boost_pref_key", "is_never_show", true);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        // The checkbox reflects the stored never-show value. Clicking its parent row toggles it
        // and writes false.
        assertTrue(activity.fastChargeCheckBox.isChecked());
        activity.findViewById(R.id.charge_item_parent_layout).performClick();
        assertFalse(PrefUtil.getBoolean(app, "boost_pref_key", "is_never_show", true));
    }
}
