/*
 * Checks auto clean: the service start at launch and its daily config pull, the clean window shown
 * on unlock when memory use is above the threshold, and what holds that window back.
 * BoostBallService reacts to screen-off and user-present broadcasts. It reads memory use from
 * ActivityManager and asks BoostBallManager to show a window with a BoostBallView and a clean
 * button. ShadowCachedAd makes the ad check always succeed, so the ad gate never blocks the
 * window. setUp resets the manager singleton and seeds battery and priority-list state before each
 * test. startWithoutFetch marks today's config as already pulled, so the local server is only used
 * by the launch test.
 */
package mobi.melvono.boostball.component;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import localserver.LocalServerRule;
import mobi.caldador.booster.R;
import mobi.caldador.booster.modules.autoclean.AutoCleanActivity;
import mobi.melvono.boostball.manager.BoostBallManager;
import mobi.melvono.boostball.utils.PrefUtil;
import mobi.melvono.boostball.widget.BoostBallView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Auto clean: launch and config pull, the clean window on unlock, and what holds it back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostBallServiceTest.ShadowCachedAd.class, instrumentedPackages = "mobi.melvono.adlibrary")
public class BoostBallServiceTest {
    /**
     * Serves the daily config that the launch test waits for.
     */
    @Rule
    public LocalServerRule server = new LocalServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /** An ad is cached, so the ad gate lets the window through. */
    @Implements(mobi.melvono.adlibrary.AdManager.class)
    public static class ShadowCachedAd {
        @Implementation
        protected boolean hasCachedAd(String adId) {
            // Always reports a cached ad; instrumentedPackages lets Robolectric apply this shadow
            // to the ad library's AdManager.
            return true;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The manager is a static singleton; clearing its field gives each test a fresh manager
        // with no window left from an earlier test.
        Field instance = BoostBallManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // A sticky battery broadcast with plugged 0 lets the code read the device as not charging.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        // A priority list must be present for the window to show; the no-priority-list test
        // removes it.
        PrefUtil.putString(app, "priority_list", "[\"com.example.call\"]");
    }

    private BoostBallService startWithoutFetch() {
        // Today's day of the year in UTC is stored as the last successful pull, so the service
        // treats the config as already fetched today.
        PrefUtil.putInt(app, "last_get_config_success_day",
                Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.CHINA).get(Calendar.DAY_OF_YEAR));
        return Robolectric.buildService(BoostBallService.class).create().startCommand(0, 1).get();
    }

    private void useMemory(int usedPercent) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 4000 shifted left by 20 is 4000 MB in bytes.
        info.totalMem = 4000L << 20;
        // Available memory is the unused share; at 80 % used that is 4000 MB × 20 / 100 = 800 MB.
        info.availMem = info.totalMem * (100 - usedPercent) / 100;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(info);
    }

    /** Locks and unlocks the screen with usedPercent of memory in use. */
    private void lockAndUnlock(int usedPercent) {
        useMemory(usedPercent);
        KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);
        // Restricted input mode is what the keyguard reports while locked; it is set around the
        // screen-off broadcast and cleared before user-present.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(keyguard).setinRestrictedInputMode(false);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Each broadcast is only handled once the looper idles, so both idles are needed for the
        // service to see a lock followed by an unlock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchStartsServiceWhichPullsDailyConfig() throws Exception {
        Intent start = null;
        // Every started service is drained, and the last one for BoostBallService is kept.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(BoostBallService.class.getName())) {
                start = i;
            }
        }
        // The launch start carries init=true, which is what makes the service pull its config.
        assertTrue(start.getBooleanExtra("init", false));
        Robolectric.buildService(BoostBallService.class, start).create().startCommand(0, 1);
        // The pull finishes on another thread, so this polls up to 100 × 50 ms = 5 s for the
        // threshold to move from its default of 70, idling the looper each time.
        for (int i = 0; i < 100 && PrefUtil.getInt(app, "auto_clean_threshold", 70) == 70; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The served config sets the threshold to 75 and replaces the seeded priority list.
        assertEquals(75, PrefUtil.getInt(app, "auto_clean_threshold", 70));
        assertEquals("[\"com.android.phone\",\"com.android.dialer\"]", PrefUtil.getString(app, "priority_list", ""));
    }

    @Test
    public void unlockShowsCleanWindowOnlyAboveThreshold() throws Exception {
        startWithoutFetch();
        BoostBallManager manager = BoostBallManager.getInstance(app);
        // Nothing is fetched here, so the threshold stays at 70: 50 % is below it and 80 % is
        // above.
        lockAndUnlock(50);
        assertFalse(manager.isShowing());
        lockAndUnlock(80);
        assertTrue(manager.isShowing());
        // The clean window is the first view added to the window manager.
        View window = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews().get(0);
        // The ball shows its wave at the memory in use.
        BoostBallView ball = window.findViewById(R.id.boostball_view);
        // The wave level is the memory in use as a fraction, 80 % giving 0.8.
        assertEquals(0.8f, ball.getWaterLevelRatio(), 0.001f);
        Field showWave = BoostBallView.class.getDeclaredField("showWave");
        showWave.setAccessible(true);
        assertTrue(showWave.getBoolean(ball));
        window.findViewById(R.id.boostball_clean_button).performClick();
        assertFalse(manager.isShowing());
        // Just cleaned: the minimum interval holds the next window back.
        lockAndUnlock(80);
        assertFalse(manager.isShowing());
    }

    @Test
    public void noPriorityListYetKeepsWindowAway() {
        // Storing null removes the list that setUp seeded.
        PrefUtil.putString(app, "priority_list", null);
        startWithoutFetch();
        lockAndUnlock(80);
        assertFalse(BoostBallManager.getInstance(app).isShowing());
    }

    @Test
    public void ballDrawsItsWaveAtItsNewSize() throws Exception {
        BoostBallView ball = new BoostBallView(app);
        // The second layout changes the size, and the wave bitmap must be rebuilt to 200 × 160
        // rather than kept at 100 × 100.
        ball.layout(0, 0, 100, 100);
        ball.layout(0, 0, 200, 160);
        Field wave = BoostBallView.class.getDeclaredField("waveBitmap");
        wave.setAccessible(true);
        Bitmap bitmap = (Bitmap) wave.get(ball);
        assertEquals(200, bitmap.getWidth());
        assertEquals(160, bitmap.getHeight());
    }

    @Test
    public void chargeScreenPausesAutoClean() {
        startWithoutFetch();
        useMemory(80);
        // The battery booster broadcast stands for the charge screen showing; an unlock at 80 %
        // while it is up shows no window.
        app.sendBroadcast(new Intent("show_batterybooster_action"));
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BoostBallManager.getInstance(app).isShowing());
    }

    @Test
    public void autoCleanTurnedOffInItsScreenKeepsWindowAway() {
        startWithoutFetch();
        AutoCleanActivity screen = Robolectric.buildActivity(AutoCleanActivity.class).setup().get();
        // The switch starts checked, and clicking it turns auto clean off before the unlock.
        CheckBox box = screen.findViewById(R.id.auto_clean_switch);
        assertTrue(box.isChecked());
        box.performClick();
        lockAndUnlock(80);
        assertFalse(BoostBallManager.getInstance(app).isShowing());
    }
}
