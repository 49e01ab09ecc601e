/*
 * Robolectric tests that run AnalyticsIntentService by hand and check what it posts to the rule's
 * local server, which getPosted reads back for each URL. Event uploads go through runServices,
 * which waits for a task queued on TaskExecutor and then handles every started intent meant for
 * this service. The info test and the second event upload call run directly instead. The alarm
 * test only reads what the shadow AlarmManager already holds.
 */
package org.norralor.analyticssdk;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;
import localserver.LocalServerRule;
import mobi.zennora.toolboxlibrary.analytics.EventLogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsIntentServiceTest {

    @Rule
    public LocalServerRule server = new LocalServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Lets the SDK's tasks run, then runs the service on each intent they started. */
    private void runServices() throws InterruptedException {
        // A task queued after whatever the SDK has queued counts the latch down; the assertion
        // fails the test if that task has not run within 5 seconds.
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Robolectric records started services instead of running them; each call takes the next
        // recorded intent, until none are left.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // Intents for other services, or with no component, are taken off the queue and
            // skipped.
            if (intent.getComponent() != null && AnalyticsIntentService.class.getName().equals(intent.getComponent().getClassName())) {
                run(intent);
            }
        }
    }

    private void run(Intent intent) {
        // create() runs the service's onCreate before onHandleIntent is called directly on the
        // test thread.
        Robolectric.buildService(AnalyticsIntentService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void loggedEventArrivesInAnUpload() throws Exception {
        EventLogger.logEvent("Click_Settings", "menu", 5L);
        AnalyticsIntentService.requestUploadEvents(app, true);
        runServices();
        List<LocalServer.Request> uploads = server.getPosted("http://analytics.app.example/v1/events");
        assertEquals(1, uploads.size());
        // The logged action, label and value appear under g_act, g_lab and g_val, with the long 5
        // sent as the string "5".
        assertTrue(uploads.get(0).bodyText().contains("\"g_act\":\"Click_Settings\",\"g_lab\":\"menu\",\"g_val\":\"5\""));
        // Taken events are dropped: the next upload has nothing to send.
        run(new Intent(app, AnalyticsIntentService.class).setAction(AnalyticsIntentService.ACTION_UPLOAD_EVENT).putExtra("force", true));
        assertEquals(1, server.getPosted("http://analytics.app.example/v1/events").size());
    }

    @Test
    public void infoIsUploadedOnceADay() {
        Intent info = new Intent(app, AnalyticsIntentService.class).setAction("org.norralor.analyticssdk.action.UPLOAD_INFO");
        // The same intent is handled twice in a row, so a single post to the info URL shows the
        // second run sent nothing.
        run(info);
        run(info);
        List<LocalServer.Request> uploads = server.getPosted("http://analytics.app.example/v1/info");
        assertEquals(1, uploads.size());
        assertTrue(uploads.get(0).bodyText().contains("\"g_app_pkg_name\":\"mobi.caldador.booster\""));
    }

    @Test
    public void launchSchedulesTheDbSpaceCheck() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The test schedules nothing itself, so the alarm it looks for must come from the
        // application's startup; with no alarms at all, found stays false.
        boolean found = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Each alarm's PendingIntent is read back through its shadow for the intent it would
            // send.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            found |= "org.norralor.analyticssdk.action.CHECK_DB_SPACE".equals(intent.getAction());
        }
        assertTrue(found);
    }
}
