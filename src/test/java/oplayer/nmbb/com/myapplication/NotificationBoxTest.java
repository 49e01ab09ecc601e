/*
 * Checks the notification box. NotificationMonitor takes each notification from an app whose label
 * is in the comma-separated "appname" pref, adds it to the static NotificationMonitor.list newest
 * first, cancels it, and posts box notification 1111. HistoryActivity shows that list and deletes
 * from it, and NotificationActivity opens GuidActivity when listener access is missing. Other
 * tests cover LogEvent's filter list and ThreadManager's first-start label store. setUp installs
 * two apps, mutes "Chat", skips the first start, grants listener access and creates the monitor.
 * Both lists are static, so tearDown clears LogEvent.appList and destroys the monitor.
 */
package oplayer.nmbb.com.myapplication;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationBoxTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<NotificationMonitor> controller;
    private NotificationMonitor monitor;

    @Before
    public void setUp() {
        install("com.example.chat", "Chat");
        install("com.example.news", "News");
        app.getSharedPreferences("notificationapp", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstStartApp", false).putString("appname", "aa,Chat").commit();
        // Listing this service as an enabled listener grants the access that the settings screen
        // checks.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationMonitor.class.getName());
        controller = Robolectric.buildService(NotificationMonitor.class).create();
        monitor = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        LogEvent.appList.clear();
    }

    /**
     * The label is set as a nonLocalizedLabel, so the package manager returns it as given,
     * including a styled label.
     */
    private void install(String packageName, CharSequence label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private StatusBarNotification post(String packageName, int id, CharSequence title, long when) {
        Notification notification = new Notification.Builder(app).setContentTitle(title)
                .setContentText("text").setSmallIcon(android.R.drawable.ic_dialog_info).build();
        ShadowNotificationListenerService shadow = shadowOf(monitor);
        // The shadow first adds the notification to the active list, and the matching
        // StatusBarNotification gives its key and user.
        String key = shadow.addActiveNotification(packageName, id, notification);
        for (StatusBarNotification sbn : monitor.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) {
                // A new StatusBarNotification is built with the wanted post time, because the
                // order in the box follows that time.
                StatusBarNotification posted = new StatusBarNotification(packageName, packageName, id, null, 0, 0, 0,
                        notification, sbn.getUser(), when);
                // Posting is called directly; the monitor then decides whether to box and cancel
                // the notification.
                monitor.onNotificationPosted(posted);
                return sbn;
            }
        }
        // Reached only if the shadow's active list lacks the added key.
        throw new AssertionError("not posted");
    }

    @Test
    public void mutedAppsNotificationIsBoxedAndCancelledOthersStay() {
        // A styled title checks that the box stores the plain text of the title.
        post("com.example.chat", 7, new android.text.SpannableString("Styled title"), 1000L);
        post("com.example.news", 8, "Headline", 2000L);

        // Only the muted Chat app's notification is boxed.
        assertEquals(1, NotificationMonitor.list.size());
        HistoryBean bean = NotificationMonitor.list.get(0);
        assertEquals("Styled title", bean.title);
        assertEquals("com.example.chat", bean.packname);
        // Chat's notification was cancelled, so only News is still active.
        StatusBarNotification[] active = monitor.getActiveNotifications();
        assertEquals(1, active.length);
        assertEquals("com.example.news", active[0].getPackageName());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The box shows its own notification under id 1111.
        assertNotNull(shadowOf(manager).getNotification(1111));
    }

    @Test
    public void sameIdFromAnotherMutedAppIsAnotherEntryNewestFirst() {
        install("com.example.mail", "Mail");
        app.getSharedPreferences("notificationapp", Context.MODE_PRIVATE).edit().putString("appname", "aa,Chat,Mail").commit();
        post("com.example.chat", 1, "first", 1000L);
        // Mail's notification has the same id 1 as Chat's first one, but it comes from another
        // package, so it becomes a separate entry.
        post("com.example.mail", 1, "second", 3000L);
        post("com.example.chat", 2, "third", 2000L);

        assertEquals(3, NotificationMonitor.list.size());
        // The order follows post time, newest first (3000, 2000, 1000), not the order of posting.
        assertEquals("second", NotificationMonitor.list.get(0).title);
        assertEquals("third", NotificationMonitor.list.get(1).title);
        assertEquals("first", NotificationMonitor.list.get(2).title);
    }

    @Test
    public void boxRowAndClearAllRemoveEntries() {
        post("com.example.chat", 1, "one", 1000L);
        post("com.example.chat", 2, "two", 2000L);
        post("com.example.chat", 3, "three", 3000L);
        HistoryActivity box = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = box.findViewById(R.id.history_listview);
        assertEquals(3, list.getAdapter().getCount());

        // Deleting row 0 removes the newest entry, "three", from both the adapter and the static
        // list.
        box.startClick(0);
        // The delete only takes effect once the main looper idles, which is why each step idles
        // before checking.
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, NotificationMonitor.list.size());
        assertEquals("two", NotificationMonitor.list.get(0).title);

        // Clear all empties the box.
        box.findViewById(R.id.clear_all_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(NotificationMonitor.list.isEmpty());
    }

    @Test
    public void withoutListenerAccessSettingsOpenTheGuide() {
        // An empty listener list means no access, so the settings screen hands off to the guide
        // and finishes.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        NotificationActivity settings = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(GuidActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void filterListFromTheUrlFormHoldsNoPlaceholderOrDuplicates() {
        app.getSharedPreferences("notificationapp", Context.MODE_PRIVATE).edit()
                .putString("appListFilter", ",,com.example.a,com.example.a").commit();
        // The URL points at loopback port 1, and the second call shows that loading again does not
        // append a second copy.
        LogEvent.getInstance().initConfig(app, 1, "http://127.0.0.1:1/none", 3);
        LogEvent.getInstance().initConfig(app, 1, "http://127.0.0.1:1/none", 3);
        ArrayList<String> expected = new ArrayList<>();
        expected.add("com.example.a");
        assertEquals(expected, LogEvent.appList);
    }

    @Test
    public void deleteFromAnotherAppOrABadPositionKeepsTheBox() throws Exception {
        post("com.example.chat", 1, "one", 1000L);
        // A package context for another app sends the delete, and the box keeps its entry.
        app.createPackageContext("com.example.news", 0)
                .sendBroadcast(new Intent("notification.delete").putExtra("position", -1));
        ShadowLooper.idleMainLooper();
        assertEquals(1, NotificationMonitor.list.size());

        // A negative position from this app is also ignored, and the list keeps its one entry.
        app.sendBroadcast(new Intent("notification.delete").putExtra("position", -5));
        ShadowLooper.idleMainLooper();
        assertEquals(1, NotificationMonitor.list.size());
    }

    @Test
    public void aNotificationFromAnAppWithNoInfoIsLeftAlone() {
        // com.example.gone is not installed, so there is no label to match: the notification is
        // not boxed and stays active.
        post("com.example.gone", 1, "hello", 1000L);
        assertTrue(NotificationMonitor.list.isEmpty());
        assertEquals(1, monitor.getActiveNotifications().length);
    }

    @Test
    public void firstStartStoresAStyledAppLabel() throws Exception {
        // A SpannableString label checks that the stored name is its plain text.
        install("com.example.styled", new SpannableString("Styled"));
        SharedPreferences sp = app.getSharedPreferences("notificationapp", Context.MODE_PRIVATE);
        sp.edit().putBoolean("isFirstStartApp", true).commit();
        // initSp does its work off the test thread and clears isFirstStartApp when done; the loop
        // waits up to 50 × 100 ms = 5 s for that.
        ThreadManager.getInstance().initSp(app);
        for (int i = 0; i < 50 && sp.getBoolean("isFirstStartApp", true); i++) {
            Thread.sleep(100);
        }
        assertFalse(sp.getBoolean("isFirstStartApp", true));
        // The label is appended to appname after a comma, so the plain name ends the list.
        assertTrue(sp.getString("appname", "").endsWith(",Styled"));
    }
}
