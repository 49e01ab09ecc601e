/*
 * Checks SwiftBoosterService: the resident notification, the monitor's cooling prompt and the
 * dialogs that offer to delete files after an install or removal. setUp points TemperatureReader
 * at a file under external storage that holds 45000 and sets memory to 400 of 4000 MB free;
 * tearDown destroys any running service and restores the sensor list. runMonitor starts the
 * service with a 20 ms scan interval and polls for the junkhint notification. Tests change the
 * shared scan config and the PreferenceStore counters before starting the service.
 */
package mobi.caldador.booster.service;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import mobi.caldador.booster.R;
import mobi.caldador.booster.data.prefs.PreferenceStore;
import mobi.caldador.booster.engine.temperature.TemperatureReader;
import mobi.caldador.booster.event.NoticeEvent;
import mobi.caldador.booster.modules.cpuCooling.CpuCoolingActivity;
import mobi.caldador.booster.modules.main.MainActivity;
import mobi.caldador.booster.modules.powerBoost.PowerBoostActivity;
import mobi.caldador.booster.modules.storage.StorageActivity;
import mobi.zennora.toolboxlibrary.config.ConfigManager;
import mobi.zennora.toolboxlibrary.config.jsonbean.AppConfigBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwiftBoosterServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File root = Environment.getExternalStorageDirectory();
    /**
     * The static list is saved here because setUp replaces it; tearDown puts it back.
     */
    private final List<String> sensors = TemperatureReader.sensorFiles;
    /**
     * The config's shared notification settings; runMonitor changes their scan interval, and one
     * test reads their daily maximum.
     */
    private AppConfigBean.ScanerNotification scan;
    private ServiceController<SwiftBoosterService> controller;

    @Before
    public void setUp() throws Exception {
        scan = ConfigManager.getConfig(app).getInterval().getNotification();
        // 45000 is read as 45 °C, which appears as 113°F under unit 1: 45 × 9 / 5 + 32 = 113.
        File sensor = write("cpu_temp", 45000);
        TemperatureReader.sensorFiles = Arrays.asList(sensor.getPath());
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000L << 20;
        // 400 of 4000 MB free means 90% used, the "90%" shown in the notice.
        memory.availMem = 400L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    @After
    public void tearDown() {
        // Destroying the service stops its monitor, so it does not run into the next test.
        if (controller != null) {
            controller.destroy();
        }
        TemperatureReader.sensorFiles = sensors;
    }

    @Test
    public void residentNoticeShowsReadingsAndOpensItsScreens() {
        // Turns the resident notice on and picks Fahrenheit before the service is created, since
        // the notice is built at create.
        PreferenceStore.putInt("isResidentNoticeOpenNew", 1);
        PreferenceStore.putInt("temperature_unit", 1);
        ConfigManager.getConfig(app).getConsts().needResidentNotice = true;
        controller = Robolectric.buildService(SwiftBoosterService.class).create();
        SwiftBoosterService service = controller.get();

        assertEquals(4097, shadowOf(service).getLastForegroundNotificationId());
        Notification notice = shadowOf(service).getLastForegroundNotification();
        // Applying the RemoteViews builds real views, so their texts and clicks can be checked.
        View view = notice.contentView.apply(app, null);
        assertEquals("113°F", text(view, R.id.tv_cooling));
        assertEquals("90%", text(view, R.id.tv_super_boost));
        // Only the form is checked, since this value depends on the storage.
        assertTrue(text(view, R.id.tv_clear).matches("\\d+%"));
        int[] buttons = {R.id.ll_accelerate, R.id.ll_clear, R.id.ll_cooling, R.id.ll_boost};
        Class<?>[] screens = {MainActivity.class, StorageActivity.class, CpuCoolingActivity.class, PowerBoostActivity.class};
        for (int i = 0; i < 4; i++) {
            view.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the first button, which opens MainActivity, carries action 1; the others carry
            // none.
            assertEquals(i == 0 ? 1 : 0, started.getIntExtra("action", 0));
        }

        // The settings switch posts NoticeEvent; the service hears it as BoosterEvent.
        EventBus.getDefault().post(new NoticeEvent(false, 2));
        // Switching the notice off takes the service out of the foreground.
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void hotCpuPostsTheCoolingPrompt() throws Exception {
        // 70000 is 70 °C, hot enough for the prompt.
        write("cpu_temp", 70000);
        Notification prompt = runMonitor();
        // The prompt's pending intent is read back for the intent it would start.
        Intent target = shadowOf(prompt.contentIntent).getSavedIntent();
        assertEquals(CpuCoolingActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("Click_Notification_Cooling_More", target.getStringExtra("clickAction"));
    }

    @Test
    public void noPromptInTheForegroundAfterTheDailyMaxOrWhenWell() throws Exception {
        write("cpu_temp", 70000);
        // With the app marked as in the foreground, no prompt is posted; the flag is reset before
        // the next case.
        mobi.caldador.booster.GbApplication.isForeground = true;
        assertNull(runMonitor());
        mobi.caldador.booster.GbApplication.isForeground = false;
        // A prompt shown just now and a count one above the maximum means no more prompts today.
        PreferenceStore.putLong("LAST_SHOW_NOTIFI_TIME", System.currentTimeMillis());
        PreferenceStore.putInt("TODAY_SHOW_NOTIFI_TIMES", scan.getMax() + 1);
        assertNull(runMonitor());
        PreferenceStore.putInt("TODAY_SHOW_NOTIFI_TIMES", 0);
        // With all 4000 MB free and 60 °C, the phone counts as well and no prompt is posted.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000L << 20;
        memory.availMem = 4000L << 20;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        write("cpu_temp", 60000);
        assertNull(runMonitor());
    }

    @Test
    public void installAndRemovalOfferToDeleteTheFiles() throws Exception {
        // The apk's archive info is mapped to the installed game, so the scan ties the apk to that
        // package.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(game);
        File apk = write("Download/game.apk", 1000);
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), game);
        controller = Robolectric.buildService(SwiftBoosterService.class).create();

        // The junk scan runs first, so the service already knows the files when the package intent
        // arrives.
        scanJunk();
        controller.withIntent(new Intent(Intent.ACTION_PACKAGE_ADDED).putExtra("packageName", "com.example.game")).startCommand(0, 1);
        // The install dialog is titled with the apk's file name; confirming it deletes the apk and
        // shows the clean-complete toast.
        confirmDialog("game.apk");
        assertFalse(apk.exists());
        assertEquals(app.getString(R.string.junk_clean_complete), ShadowToast.getTextOfLatestToast());

        // After the uninstall, the leftover data is written and scanned, and the removal dialog is
        // titled with the package name.
        shadowOf(app.getPackageManager()).deletePackage("com.example.game");
        File left = write("Android/data/com.example.game/files/save.dat", 2000);
        scanJunk();
        controller.withIntent(new Intent(Intent.ACTION_PACKAGE_REMOVED).putExtra("packageName", "com.example.game")).startCommand(0, 2);
        confirmDialog("com.example.game");
        assertFalse(left.exists());
    }

    /** Runs the monitor every 20 ms for a while; the prompt it posted, or null. */
    private Notification runMonitor() throws Exception {
        // 25 polls of 20 ms give the 20 ms monitor about half a second to post a prompt under the
        // junkhint id.
        scan.scanTimeInterval = 20;
        controller = Robolectric.buildService(SwiftBoosterService.class).create();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = null;
        for (int i = 0; i < 25 && posted == null; i++) {
            Thread.sleep(20);
            posted = shadowOf(manager).getNotification(R.string.junkhint);
        }
        // The service is destroyed here and the field cleared, so tearDown does not destroy it a
        // second time.
        controller.destroy();
        controller = null;
        return posted;
    }

    private void scanJunk() throws Exception {
        // The scanner is static on the service; the test polls up to 200 × 20 ms, about 4 s, and
        // goes on even if the scan has not finished.
        SwiftBoosterService.junkScanner.startScan();
        for (int i = 0; i < 200 && !SwiftBoosterService.junkScanner.isFinished(); i++) {
            Thread.sleep(20);
        }
    }

    private void confirmDialog(String title) {
        // Idling runs the main-looper task that adds the dialog; the window added last is taken as
        // the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View dialog = windows.getViews().get(windows.getViews().size() - 1);
        assertEquals(title, text(dialog, R.id.sd_title));
        dialog.findViewById(R.id.sd_confirm).performClick();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private File write(String path, int value) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // cpu_temp gets the value as decimal text, as a sensor file holds it; any other path
            // gets that many zero bytes.
            out.write(path.equals("cpu_temp") ? String.valueOf(value).getBytes() : new byte[value]);
        }
        return file;
    }
}
