/*
 * Checks the standby guard: its start at launch, its config pull, its restart from an alarm, the
 * settings switch and the auto-enforce rule. BackgroundService pulls config from the local server
 * into DefenderHelper and Prefs, and schedules a "guard_standy_auto_run" alarm that starts it
 * again. While the guard is enabled, a screen-on broadcast counts a standby show in ShowCounter.
 * Once the user turns the guard off in DefenderSettingActivity, shows stop. checkAutoEnforce turns
 * standby back on only after a period has passed since the user closed it. nextStart drains
 * started services until it finds one for the given class, and returns null when the queue runs
 * out.
 */
package mobi.rendalia.defender.lib;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import localserver.LocalServerRule;
import mobi.rendalia.defender.lib.core.ShowCounter;
import mobi.rendalia.defender.lib.util.Prefs;
import mobi.rendalia.defender.lib.views.DefenderSettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The standby guard: launch, alarm restart, config pull, the settings switch and auto-enforce. */
@RunWith(RobolectricTestRunner.class)
public class StandbyGuardTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent nextStart(Class<?> service) {
        // Intents for other services are taken off the queue and dropped while searching.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(service.getName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void launchStartsGuardWhichPullsConfigAndAlarmRestartsIt() throws Exception {
        Intent start = nextStart(BackgroundService.class);
        BackgroundService service = Robolectric.buildService(BackgroundService.class, start).create().startCommand(0, 1).get();
        // The config pull runs off the main thread, so this polls up to 100 × 50 ms = 5 s for the
        // last-pull time pref to be set.
        for (int i = 0; i < 100 && Prefs.get(app, "defender_config_lasttime", 0L) == 0L; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The pulled config sets the ad slot id, records one local enforce, and replaces the
        // priority list.
        assertEquals("Standby", DefenderHelper.getInstance().adSlotId);
        assertEquals(1, Prefs.get(app, "defender_local_enforce_count", 0));
        assertEquals("[\"com.android.phone\",\"com.android.dialer\"]", Prefs.get(app, "mddl_priority_list", ""));

        AlarmManager am = (AlarmManager) app.getSystemService(AlarmManager.class);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            // Only the guard's own restart alarm is fired; sending its PendingIntent starts the
            // service, as the alarm would.
            if ("guard_standy_auto_run".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarm.operation.send();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nextStart(BackgroundService.class) != null);
        // The service is destroyed by hand because the controller that built it is not kept.
        service.onDestroy();
    }

    @Test
    public void guardTurnedOffInSettingsStopsTheStandbyAd() {
        DefenderHelper.setEnabled(app, true);
        // This pref lets the standby screen count a show even when no ad is loaded.
        Prefs.put(app, "Defender_EvenIfAdEmpty", true);
        Robolectric.buildService(BackgroundService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // One screen-on while enabled gives one show today.
        assertEquals(1, ShowCounter.getTodayCount(app));

        DefenderSettingActivity screen = Robolectric.buildActivity(DefenderSettingActivity.class).setup().get();
        CheckBox guard = screen.findViewById(R.id.cb_mddl_defender);
        assertTrue(guard.isChecked());
        // Unchecking the guard switch turns it off and records that the user closed it.
        guard.performClick();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at 1, so the second screen-on was not shown.
        assertEquals(1, ShowCounter.getTodayCount(app));
        assertTrue(Prefs.get(app, "defender_is_close_by_user", false));
    }

    @Test
    public void closedByUserIsEnforcedOnOnlyAfterTheFirstPeriod() {
        assertEnforcedOnlyAfterTheFirstPeriod();
    }

    @Test
    public void enforcedOnlyOnceStillAfterTheFirstPeriod() {
        // With user auto-enforce disabled, the guard is still enforced on once after the first
        // period.
        Prefs.put(app, "defender_user_auto_enforce_enable", false);
        assertEnforcedOnlyAfterTheFirstPeriod();
    }

    private void assertEnforcedOnlyAfterTheFirstPeriod() {
        BackgroundService service = Robolectric.buildService(BackgroundService.class).create().get();
        DefenderHelper.setStandbyEnabled(app, false);
        // Standby was just turned off, so the first period has not passed and nothing is enforced.
        service.checkAutoEnforce();
        assertFalse(DefenderHelper.isAuthorizedToShow(app));
        // A close time 3 days ago puts the check past the first period.
        Prefs.put(app, "defender_last_close_time", System.currentTimeMillis() - 3 * 86400000L);
        service.checkAutoEnforce();
        assertTrue(DefenderHelper.isAuthorizedToShow(app));
    }
}
