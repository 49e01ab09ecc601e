/*
 * Checks SwiftAccessibilityService, which reads its enabled state from the secure accessibility
 * settings and, once armed, works the force-stop flow in the system settings app. showWindow
 * builds a window with an "App info" title and one button, sets it as the service's active root,
 * and sends a window-state-changed event from com.android.settings. When armed, the service clicks
 * an enabled "Force stop" button and then "OK", and only after that posts a ResultEvent on
 * EventBus. If the "Force stop" button is disabled, it reports instead of clicking. The test class
 * subscribes to EventBus and records the result codes in order. The armed flag is set through a
 * static method, so tearDown clears it for the next test.
 */
package mobi.caldador.booster.service.accessibility;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.caldador.booster.event.ResultEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwiftAccessibilityServiceTest {

    /**
     * Result codes in the order they were posted; EventBus's default posting mode calls onResult
     * in the posting thread, so the list is filled before onAccessibilityEvent returns.
     */
    private final List<Integer> codes = new ArrayList<>();
    private SwiftAccessibilityService service;

    @Subscribe
    public void onResult(ResultEvent event) {
        codes.add(event.code);
    }

    @Before
    public void setUp() {
        // Registering must happen before any event is sent, or results posted during the test
        // would be missed.
        EventBus.getDefault().register(this);
        service = Robolectric.setupService(SwiftAccessibilityService.class);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The armed state is static, so leaving it on would make the next test start armed.
        SwiftAccessibilityService.setServiceEnabled(false);
    }

    @Test
    public void enabledStateIsReadFromTheAccessibilitySettings() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(SwiftAccessibilityService.isServiceEnabled(context));
        String me = new ComponentName(context, SwiftAccessibilityService.class).flattenToString();
        // The setting is a colon-separated list; putting another service first shows that the
        // check finds this component anywhere in the list, not only as the whole value.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.other/.Service:" + me);
        assertTrue(SwiftAccessibilityService.isServiceEnabled(context));
    }

    @Test
    public void armedServicePressesForceStopThenConfirmsAndReports() {
        AccessibilityNodeInfo forceStop = node("Force stop", true);
        showWindow(forceStop);
        // The service is not armed yet, so the same window causes no click.
        assertTrue(shadowOf(forceStop).getPerformedActions().isEmpty());

        SwiftAccessibilityService.setServiceEnabled(true);
        showWindow(forceStop);
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(forceStop).getPerformedActions());
        // Pressing "Force stop" alone reports nothing; the result waits for the confirmation.
        assertTrue(codes.isEmpty());

        AccessibilityNodeInfo ok = node("OK", true);
        showWindow(ok);
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(ok).getPerformedActions());
        // Clicking "OK" finishes the flow and posts exactly one RESULT_STOPPED.
        assertEquals(Collections.singletonList(SwiftAccessibilityService.RESULT_STOPPED), codes);

        // One press per arming: the next settings window is left alone.
        AccessibilityNodeInfo again = node("Force stop", true);
        showWindow(again);
        assertTrue(shadowOf(again).getPerformedActions().isEmpty());
    }

    @Test
    public void disabledForceStopButtonReportsAlreadyStopped() {
        SwiftAccessibilityService.setServiceEnabled(true);
        // A disabled "Force stop" button means the app is already stopped, so there is nothing to
        // press.
        AccessibilityNodeInfo forceStop = node("Force stop", false);
        showWindow(forceStop);
        assertTrue(shadowOf(forceStop).getPerformedActions().isEmpty());
        // The already-stopped case reports at once, with no confirmation step.
        assertEquals(Collections.singletonList(SwiftAccessibilityService.RESULT_ALREADY_STOPPED), codes);
    }

    private AccessibilityNodeInfo node(String text, boolean enabled) {
        // Nodes come from the platform's obtain pool, and their text and enabled state are all
        // that the service's matching needs.
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setText(text);
        node.setEnabled(enabled);
        return node;
    }

    /**
     * Puts the button inside a settings window and sends the window-changed event.
     */
    private void showWindow(AccessibilityNodeInfo button) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        AccessibilityNodeInfo title = AccessibilityNodeInfo.obtain();
        title.setText("App info");
        // The title node is added before the button so that the window looks like an app info page
        // with the button among its children.
        shadowOf(root).addChild(title);
        shadowOf(root).addChild(button);
        shadowOf(service).setRootInActiveWindow(root);
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.android.settings");
        service.onAccessibilityEvent(event);
    }
}
