/*
 * Drives the power-boost screen end to end under Robolectric. setUp installs two packages, sets 1
 * GB of free memory and lists the accessibility service as enabled. boost() waits for the scan to
 * enable the clean button and then clicks it. Each time the activity opens an app's details
 * settings page, it raises the simulated free memory and feeds the service a "Force stop" window
 * and then an "OK" window, until the result activity is started. Both tests go through boost();
 * the second makes every window manager addView refuse, so the boost has to finish in the
 * activity's own window.
 */
package mobi.caldador.booster.modules.powerBoost;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.caldador.booster.AppContext;
import mobi.caldador.booster.BoosterTestApps;
import mobi.caldador.booster.R;
import mobi.caldador.booster.modules.booster.BoosterResultActivity;
import mobi.caldador.booster.service.accessibility.SwiftAccessibilityService;
import mobi.caldador.booster.util.MemoryUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PowerBoostActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Pausing the choreographer means frames run only when step() idles the main looper, so
        // animations advance with the simulated clock in 16 ms frames.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Two installed packages give the scan exactly two apps, which boost() asserts as an item
        // count of 2 and a shown total of "2".
        for (String pkg : new String[]{"com.example.one", "com.example.two"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(context.getPackageManager()).installPackage(info);
        }
        // 1024L << 20 is 1 GB. boost() raises it by 256 MB for each stopped app, so after both
        // apps it is 1536 MB, and the 512 MB difference is the size the result must report.
        setAvailableMemory(1024L << 20);
        // Writes the service's flattened component name as the only enabled accessibility service,
        // before any activity is built.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(context, SwiftAccessibilityService.class).flattenToString());
    }

    @Test
    public void stopsEachListedAppThroughTheServiceThenShowsTheResult() throws Exception {
        Intent result = boost();
        // Result type 1 marks this boost; the storage clean reports type 2.
        assertEquals(1, result.getIntExtra("resultType", -1));
        assertTrue(mobi.caldador.booster.data.prefs.PreferenceStore.getLong("LAST_GLOBAL_CLEAN_TIME", 0) > 0);
        // 512 MB is two stopped apps at 256 MB each, as boost() sets the free memory.
        assertEquals(MemoryUtil.formatSize(512L << 20), result.getStringExtra("resultSize"));
    }

    @Test
    public void withoutTheOverlayPermissionTheBoostRunsInItsOwnWindow() throws Exception {
        WindowManager windows = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Stands in for a missing overlay permission: adding a view through this window manager is
        // refused.
        WindowManager refusing = BoosterTestApps.refusingAddView(windows);
        // The wrapper returns itself as its application context, so code that reaches the window
        // manager through getApplicationContext still gets the refusing one; every other service
        // comes from the real context.
        AppContext.set(new ContextWrapper(context) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Object getSystemService(String name) {
                return Context.WINDOW_SERVICE.equals(name) ? refusing : super.getSystemService(name);
            }
        });
        assertEquals(1, boost().getIntExtra("resultType", -1));
    }

    /**
     * Scans, taps the clean button and answers the settings pages until the result page opens.
     */
    private Intent boost() throws Exception {
        // setup() runs create, start and resume before the scan is awaited.
        PowerBoostActivity activity = Robolectric.buildActivity(PowerBoostActivity.class).setup().get();
        // Waits up to 100 steps for the scan to finish. The loop itself ends silently, so the
        // asserts below are what report a scan that never enabled the button.
        for (int i = 0; i < 100 && !activity.cleanButton.isEnabled(); i++) {
            step();
        }
        assertEquals(2, activity.appListAdapter.getItemCount());
        assertEquals("2", ((TextView) activity.findViewById(R.id.total_size_view)).getText().toString());

        // The service is created after the scan and before the click, so it exists when the first
        // settings page is opened.
        SwiftAccessibilityService service = Robolectric.setupService(SwiftAccessibilityService.class);
        activity.cleanButton.performClick();
        List<String> stopped = new ArrayList<>();
        ShadowActivity shadow = shadowOf(activity);
        Intent result = null;
        // Up to 300 steps. At each step the next started activity is either a details page for one
        // app to stop or the result page; any other started activity is ignored.
        for (int i = 0; i < 300 && result == null; i++) {
            step();
            Intent next = shadow.getNextStartedActivity();
            if (next != null && Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(next.getAction())) {
                // The data is a package: URI, and its scheme-specific part is the package name.
                stopped.add(next.getData().getSchemeSpecificPart());
                // Each stopped app frees 256 MB.
                setAvailableMemory((1024L + 256 * stopped.size()) << 20);
                // The settings page shows Force stop, then its confirm dialog.
                show(service, "Force stop");
                show(service, "OK");
            } else if (next != null && next.getComponent() != null
                    && BoosterResultActivity.class.getName().equals(next.getComponent().getClassName())) {
                result = next;
            }
        }
        // The message lists the apps stopped so far, to show how far the boost got.
        assertNotNull("no result page, stopped " + stopped, result);
        // Both apps must have been visited, in either order.
        assertTrue(stopped.contains("com.example.one") && stopped.contains("com.example.two"));
        return result;
    }

    private void setAvailableMemory(long bytes) {
        // A fresh MemoryInfo with 4 GB total replaces whatever the shadow held before.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4096L << 20;
        info.availMem = bytes;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    private static void show(SwiftAccessibilityService service, String button) {
        // Builds a root with a single enabled child carrying the button text, makes it the
        // service's active window and sends a window-state change, so the service looks at the new
        // window.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setText(button);
        node.setEnabled(true);
        shadowOf(root).addChild(node);
        shadowOf(service).setRootInActiveWindow(root);
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
    }

    private static void step() throws InterruptedException {
        // The real sleep lets background threads progress; idling then runs main-looper tasks and
        // paused choreographer frames due within 100 ms of simulated time.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
