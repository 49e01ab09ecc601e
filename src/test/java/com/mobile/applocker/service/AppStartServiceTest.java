/*
 * Tests the app-lock service through a fake list of running processes. When a locked package is in
 * front, the service's poller starts LockEmtyActivity and attaches the TopView overlay. Typing the
 * stored PIN on the overlay removes it, finishes the placeholder activity and adds the package to
 * app_unlocked. Each test seeds the "app_Setting" preferences first, and the service is destroyed
 * afterwards.
 */
package com.mobile.applocker.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.WindowManager;

import com.mobile.applocker.LockerTestUtil;
import com.mobile.applocker.view.activity.LockEmtyActivity;
import com.mobile.applocker.view.widget.TopView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import mobi.caldador.booster.BoosterTestApps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartServiceTest {
    private Context app;
    private ShadowApplication shadowApp;
    /**
     * Set by startWithForeground, or directly in the retry test, and left null by tests that never
     * start the service.
     */
    private ServiceController<AppStartService> controller;

    @Before
    public void lockOneApp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        SharedPreferences prefs = app.getSharedPreferences("app_Setting", Context.MODE_PRIVATE);
        // Seeds a finished first run, lock type 1 with PIN 2468, and com.example.bank as the only
        // locked app. commit writes at once, so the values are in place before the service starts.
        prefs.edit().putBoolean("app_first_open", false).putInt("app_lock_type", 1)
                .putString("app_pin_password", "2468")
                .putStringSet("app_locked", new HashSet<>(Collections.singleton("com.example.bank"))).commit();
    }

    @After
    public void stopService() {
        // The controller is null when a test failed before starting the service.
        if (controller != null) {
            controller.destroy();
        }
    }

    private void startWithForeground(String pkg) throws Exception {
        // One fake process with pid 4242 whose only package is pkg, marked as being in the
        // foreground.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, 4242, new String[]{pkg});
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        info.importanceReasonCode = 0;
        // processState is hidden from the SDK API, so it is set by reflection; the fake process is
        // given the value 2.
        Field state = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        state.setInt(info, 2);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
        // Starting the service is what begins its polling of the fake process list.
        controller = Robolectric.buildService(AppStartService.class).create().startCommand(0, 1);
    }

    /**
     * Lets the 200 ms poller run for up to two seconds; the next activity it started, or null.
     */
    private Intent awaitStartedActivity() throws InterruptedException {
        // Twenty rounds of 100 ms each. Every round idles the main looper so posted work can run,
        // then returns the first activity the service started.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            Intent next = shadowApp.getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void aLockedAppInFrontGetsTheOverlayAndTheStoredPinTakesItDown() throws Exception {
        startWithForeground("com.example.bank");
        Intent placeholder = awaitStartedActivity();
        assertEquals(LockEmtyActivity.class.getName(), placeholder.getComponent().getClassName());

        // The placeholder is built from the very intent the service started, and the overlay is
        // expected to be attached once it is set up and the looper has idled.
        ActivityController<LockEmtyActivity> empty = Robolectric.buildActivity(LockEmtyActivity.class, placeholder).setup();
        ShadowLooper.idleMainLooper();
        TopView overlay = controller.get().getTopView();
        assertNotNull(overlay.getParent());

        LockerTestUtil.typePin(overlay, "2468");
        // Advancing 600 ms gives the delayed removal of the overlay time to run.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertNull(overlay.getParent());
        assertTrue(empty.get().isFinishing());
        assertTrue(app.getSharedPreferences("app_Setting", Context.MODE_PRIVATE)
                .getStringSet("app_unlocked", null).contains("com.example.bank"));

        // unlocked, the app stays in front without being locked again
        shadowApp.clearNextStartedActivities();
        assertNull(awaitStartedActivity());
    }

    @Test
    public void aWrongPinLeavesTheOverlayUp() throws Exception {
        startWithForeground("com.example.bank");
        Robolectric.buildActivity(LockEmtyActivity.class, awaitStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        TopView overlay = controller.get().getTopView();

        LockerTestUtil.typePin(overlay, "1357");
        // The same 600 ms that removes the overlay after the right PIN leaves it in place after a
        // wrong one.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertNotNull(overlay.getParent());
    }

    @Test
    public void anAppNotLockedPasses() throws Exception {
        // com.example.notes is not in app_locked, so nothing is started.
        startWithForeground("com.example.notes");
        assertNull(awaitStartedActivity());
    }

    @Test
    public void anOverlayThatCouldNotBeAddedIsTriedAgain() {
        controller = Robolectric.buildService(AppStartService.class).create();
        AppStartService service = controller.get();
        WindowManager real = service.windowManager;
        // The first showTopView goes to a window manager that refuses addView. After the real one
        // is put back, a second call must still attach the overlay, so a failed add must not block
        // a later try.
        service.windowManager = BoosterTestApps.refusingAddView(real);
        service.showTopView("com.example.bank");

        service.windowManager = real;
        service.showTopView("com.example.bank");
        assertNotNull(service.getTopView().getParent());
    }
}
