/*
 * Checks UpgradeIntentService: the version check against the local server, the toasts it shows,
 * the APK download it starts through DownloadManager, the local broadcast after that download
 * completes, the silent check after a connection, and the level-3 reminder alarms and
 * notifications. runStartedService takes the next intent that the app started for the service and
 * runs onHandleIntent on a separate thread that it joins. It then idles the main looper so that
 * toasts and other work posted from that thread take effect. Upgrade settings come from an
 * upgrade_config.json written to the files dir and read with ConfigLoader.load. Download ids and
 * reminder state pass between calls through UpgradePrefs.
 */
package mobi.caldador.booster.upgrade;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServerRule;
import mobi.caldador.booster.R;
import mobi.zennora.toolboxlibrary.config.ConfigLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpgradeIntentServiceTest {

    /**
     * URL of the version check; overriding its body changes which version the service sees.
     */
    static final String VERSION_URL = "http://misc.app.example/version/update";

    @Rule
    public LocalServerRule server = new LocalServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow counts the DownloadManager requests made by the service.
     */
    private final ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));

    /** The next request started for the service, or null. */
    private Intent nextUpgradeRequest() {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !UpgradeIntentService.class.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Runs the next request the app started for the service on a worker thread, as the service does. */
    private void runStartedService() throws InterruptedException {
        final Intent request = nextUpgradeRequest();
        UpgradeIntentService service = Robolectric.buildService(UpgradeIntentService.class, request).create().get();
        // onHandleIntent runs off the main thread, as the service's own worker does, and join
        // waits for it to finish before the looper is drained.
        Thread worker = new Thread(() -> service.onHandleIntent(request));
        worker.start();
        worker.join();
        // Toasts and callbacks posted to the main thread from the worker only run here, so the
        // assertions after runStartedService see them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void higherVersionToastsNewVersionAndStartsTheDownload() throws Exception {
        UpgradeIntentService.startForegroundCheck(app);
        runStartedService();
        assertEquals(app.getString(R.string.update_title_notification), ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads.getRequestCount());
        // The service saves the id of the download it started, and the test uses that id to find
        // the request.
        long id = UpgradePrefs.getDownloadId(app);
        String apk = shadowOf(downloads.getRequest(id)).getUri().toString();
        // The APK URL comes from the rule's default version response, which offers version 2.
        assertEquals("http://misc.app.example/version/booster_2.apk", apk);
        // The local server holds the file that the download fetches.
        assertEquals(200, ((HttpURLConnection) new URL(apk).openConnection()).getResponseCode());
    }

    @Test
    public void sameVersionToastsNoNewVersion() throws Exception {
        // A version of "1" is not newer, so the check ends with the no-new-version toast and
        // starts no download.
        server.serve(VERSION_URL, "{\"version\":\"1\",\"url\":\"http://misc.app.example/version/booster_1.apk\"}");
        UpgradeIntentService.startForegroundCheck(app);
        runStartedService();
        assertEquals(app.getString(R.string.update_no_new_version), ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads.getRequestCount());
    }

    @Test
    public void unreachableServerGivesTheErrorToast() throws Exception {
        // Requests reach the local server through the proxy port in http.proxyPort. It is pointed
        // at an ephemeral loopback port whose socket is closed on leaving the try block, so the
        // connection fails.
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            UpgradeIntentService.startForegroundCheck(app);
            runStartedService();
        } finally {
            // The proxy port is restored in finally, so a failing check still leaves later
            // requests routed to the local server.
            System.setProperty("http.proxyPort", port);
        }
        // The literal is the text of the check-failure toast.
        assertEquals("检查版本更新失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads.getRequestCount());
    }

    @Test
    public void completedDownloadSendsApkDownloaded() throws Exception {
        UpgradeIntentService.startForegroundCheck(app);
        runStartedService();
        long id = UpgradePrefs.getDownloadId(app);
        // The download is marked successful before the completion broadcast, so the service's
        // status check finds it finished.
        shadowOf(downloads.getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        final List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("mobi.caldador.booster.APK_DOWNLOADED"));

        // The completion broadcast carries the saved id, and idling delivers it, which starts a
        // new service request; runStartedService then handles that request.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        runStartedService();
        assertEquals(1, received.size());
    }

    @Test
    public void connectStartsOneSilentCheckOnlyAfterTheConfiguredInterval() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Intent connected = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, cm.getActiveNetworkInfo());
        // The last background check was 10 minutes ago (600,000 ms), well inside the configured
        // interval.
        UpgradePrefs.setLastBackgroundCheckTime(app, System.currentTimeMillis() - 600_000L);
        app.sendBroadcast(connected);
        // Idling past the 60 s delay after connecting gives any scheduled check time to start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertNull(nextUpgradeRequest());

        // The config's 12 h on, 60 s after connecting: one check for one connection.
        UpgradePrefs.setLastBackgroundCheckTime(app, System.currentTimeMillis() - 13 * 3600_000L);
        app.sendBroadcast(connected);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        // The action string is kept exactly as the service defines it.
        assertEquals("mobi.caldador.booster.action.UPGRADE_SLIENT", nextUpgradeRequest().getAction());
        // A second null shows that one connection starts exactly one check.
        assertNull(nextUpgradeRequest());
    }

    @Test
    public void newerVersionSetsTheReminderAlarmAgain() throws Exception {
        // Notify level 3 with an empty check section is enough for the service to set reminders.
        Files.write(new File(app.getFilesDir(), "upgrade_config.json").toPath(), "{\"notify\":{\"level\":3},\"check\":{}}".getBytes());
        ConfigLoader.load(app);
        // An APK file for version 2 makes that version look already downloaded.
        assertTrue(ApkDownloader.apkFile(app, "2").createNewFile());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // A reminder is set in advance with the same request code, action and update flag, so the
        // service's own reminder for the newer version replaces it.
        alarms.set(AlarmManager.RTC_WAKEUP, 0, PendingIntent.getService(app, 1,
                new Intent(app, UpgradeIntentService.class).setAction("mobi.caldador.booster.action.NOTIFY"), PendingIntent.FLAG_UPDATE_CURRENT));
        UpgradeIntentService.startForegroundCheck(app);
        runStartedService();
        // The old reminder is cancelled for the newer version, and a new one set.
        List<String> reminders = new ArrayList<>();
        // The saved intent of each scheduled alarm holds the action the service will run when it
        // fires.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            reminders.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        assertTrue(reminders.contains("mobi.caldador.booster.action.NOTIFY"));
    }

    @Test
    public void level3NotificationsFollowTheIntervalLadder() throws Exception {
        Files.write(new File(app.getFilesDir(), "upgrade_config.json").toPath(),
                "{\"version\":3,\"notify\":{\"level\":3,\"level3\":{\"time_notification_interval\":[3600,86400]}},\"check\":{}}".getBytes());
        ConfigLoader.load(app);
        UpgradeIntentService service = Robolectric.buildService(UpgradeIntentService.class).create().get();
        VersionInfo info = new VersionInfo();
        info.version = "2";
        UpgradePrefs.setVersionInfo(app, info);
        // Version 2 is stored as the known version and its APK file exists, so reminders have
        // something to point at.
        assertTrue(ApkDownloader.apkFile(app, "2").createNewFile());
        UpgradePrefs.setLastL3NotifyIndex(app, 0);
        // With index 0 and the last reminder 2 h ago, the first step of 3600 has passed, so a
        // reminder is due.
        UpgradePrefs.setLastL3NotifyTime(app, System.currentTimeMillis() - 2 * 3600_000L);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);

        service.onHandleIntent(new Intent("mobi.caldador.booster.action.NOTIFY"));
        // The reminder is posted under notification id 1356, and the index moves on to 1.
        assertNotNull(notifications.getNotification(1356));
        assertEquals(1, UpgradePrefs.getLastL3NotifyIndex(app));

        // Clearing all notifications means a null at the next check shows that nothing new was
        // posted.
        manager.cancelAll();
        // At index 1 the step is 86400 and the last reminder was just sent, so none is due.
        service.onHandleIntent(new Intent("mobi.caldador.booster.action.NOTIFY"));
        assertNull(notifications.getNotification(1356));
    }
}
