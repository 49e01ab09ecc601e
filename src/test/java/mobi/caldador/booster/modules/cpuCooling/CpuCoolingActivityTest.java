/*
 * Points TemperatureReader.sensorFiles at a temporary file written in millidegrees Celsius, then
 * drives the CPU cooling screen with a paused Choreographer and manual looper steps. At 40 °C the
 * screen finishes its scan and goes straight to the result page with type 0 and no size. At 62 °C
 * it lists the running app and shows the cooling button, and after cooling it reports the new
 * reading in Fahrenheit. The original sensor list is captured at construction and put back after
 * each test, which also deletes the file.
 */
package mobi.caldador.booster.modules.cpuCooling;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.caldador.booster.R;
import mobi.caldador.booster.data.prefs.PreferenceStore;
import mobi.caldador.booster.engine.temperature.TemperatureReader;
import mobi.caldador.booster.modules.booster.BoosterResultActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CpuCoolingActivityTest {

    /**
     * JUnit builds a new instance per test, so this captures the list before setTemperature
     * replaces it.
     */
    private final List<String> sensors = new ArrayList<>(TemperatureReader.sensorFiles);
    /**
     * Created by the first setTemperature call and reused, so each later call overwrites the same
     * file.
     */
    private File sensor;

    @Before
    public void pacedFrames() {
        // The scan line repeats forever: frames must advance with the clock.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    @After
    public void restore() {
        TemperatureReader.sensorFiles = sensors;
        sensor.delete();
    }

    /**
     * One test for both sides: the animation handler keeps state between tests in one sandbox.
     */
    @Test
    public void belowFiftyFiveGoesStraightToTheResultAboveItCoolsTheRunningApp() throws Exception {
        setTemperature(40);
        CpuCoolingActivity cool = Robolectric.buildActivity(CpuCoolingActivity.class).setup().get();
        waitForScan(cool);
        Intent direct = waitForResult(cool);
        // Below 55 °C nothing is cooled, so the result page gets type 0 and no temperature text.
        assertEquals(0, direct.getIntExtra("resultType", -1));
        assertFalse(direct.hasExtra("resultSize"));

        Context context = RuntimeEnvironment.getApplication();
        PackageInfo hot = new PackageInfo();
        hot.packageName = "com.example.hot";
        // The app is installed and also given as the only running process, which yields exactly
        // one row in the cooling list below.
        shadowOf(context.getPackageManager()).installPackage(hot);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.example.hot", 0, new String[]{"com.example.hot"});
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
        // Unit 1 selects Fahrenheit, matching the ℉ result checked at the end.
        PreferenceStore.putInt("temperature_unit", 1);
        setTemperature(62);

        CpuCoolingActivity activity = Robolectric.buildActivity(CpuCoolingActivity.class).setup().get();
        waitForScan(activity);
        View button = activity.findViewById(R.id.cooling_button);
        // Up to 100 steps, about 5 s of sleep and 10 s of looper time, for the button to appear
        // after the scan.
        for (int i = 0; i < 100 && button.getVisibility() != View.VISIBLE; i++) {
            step();
        }
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(1, activity.appAdapter.getItemCount());
        assertEquals("com.example.hot", activity.coolingApps.get(0).getPackageName());

        // The reading drops before the click, so the result carries the temperature after cooling:
        // 50 × 9 / 5 + 32 = 122, shown as 122℉.
        setTemperature(50);
        button.performClick();
        Intent result = waitForResult(activity);
        assertEquals(0, result.getIntExtra("resultType", -1));
        assertEquals("122℉", result.getStringExtra("resultSize"));
    }

    @Test
    public void scanLineStopsWhenTheScreenCloses() throws Exception {
        setTemperature(40);
        ActivityController<CpuCoolingActivity> controller = Robolectric.buildActivity(CpuCoolingActivity.class).setup();
        CpuCoolingActivity activity = controller.get();
        // Up to 20 steps for the endless scan-line animator to start.
        for (int i = 0; i < 20 && !activity.scanAnimator.isStarted(); i++) {
            step();
        }
        assertTrue(activity.scanAnimator.isStarted());
        activity.onBackPressed();
        controller.pause().stop().destroy();
        // Closing the screen through back press, pause, stop and destroy must leave the endless
        // animator stopped.
        assertFalse(activity.scanAnimator.isStarted());
    }

    /**
     * Writes the value times 1000 plus a newline, so 62 becomes 62000.
     */
    private void setTemperature(int celsius) throws IOException {
        if (sensor == null) {
            sensor = File.createTempFile("thermal", "temp");
            TemperatureReader.sensorFiles = Collections.singletonList(sensor.getAbsolutePath());
        }
        try (FileWriter writer = new FileWriter(sensor)) {
            writer.write(celsius * 1000 + "\n");
        }
    }

    /**
     * Polls for up to 200 steps, about 10 s of sleep and 20 s of looper time. The first started
     * activity must be the result page, and if none starts the test fails with 'no result page'.
     */
    private Intent waitForResult(CpuCoolingActivity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                assertEquals(BoosterResultActivity.class.getName(), next.getComponent().getClassName());
                return next;
            }
            step();
        }
        assertNotNull("no result page", null);
        return null;
    }

    /**
     * Robolectric runs the endless scan line only twice, so the clock waits for the 3 s scan.
     */
    private static void waitForScan(CpuCoolingActivity activity) throws InterruptedException {
        // Only sleeps and never idles the looper, so the flag must be set by work that runs
        // without main-looper steps. After 200 × 50 ms = 10 s it gives up silently and leaves the
        // caller's assertions to fail.
        for (int i = 0; i < 200 && !activity.scanFinished; i++) {
            Thread.sleep(50);
        }
    }

    /**
     * One step gives background threads 50 ms of real time, then advances the looper 100 ms, about
     * six paced frames.
     */
    private static void step() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
