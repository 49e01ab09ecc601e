/*
 * Runs a two-step state machine over accessibility events: find and click the force-stop button,
 * then find and click the confirm button, then post a ResultEvent on the default EventBus and
 * disarm. The static armed flag is set from outside through setServiceEnabled and cleared by
 * finishStep. The per-instance waitingForConfirm marks the second step. Buttons are matched by
 * resource id or exact English label in a depth-first walk of the active window. Events while
 * disarmed reset the step; an interrupt also resets it but leaves the service armed.
 */
package mobi.caldador.booster.service.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import org.greenrobot.eventbus.EventBus;

import mobi.caldador.booster.event.ResultEvent;

/**
 * Presses "Force stop" for the power boost. While armed (setServiceEnabled(true)), each window of
 * the settings app is searched for the force-stop button, then for the confirm button of its
 * dialog; a ResultEvent then tells the power boost to move on. A disabled button (the app is
 * already stopped) ends the step at once.
 */
public class SwiftAccessibilityService extends AccessibilityService {
    /**
     * ResultEvent codes: the app was stopped, or it was already stopped.
     */
    public static final int RESULT_STOPPED = 1;
    public static final int RESULT_ALREADY_STOPPED = 2;

    /**
     * Any one of these ids marks the force-stop button.
     */
    private static final String[] FORCE_STOP_IDS = {"com.android.settings:id/force_stop_button",
            "com.android.settings:id/right_button", "com.android.settings:id/button2"};
    private static final String[] CONFIRM_IDS = {"android:id/button1"};
    /**
     * Exact labels; contentEquals is case-sensitive, hence each casing is listed. Labels in other
     * languages match only through the ids.
     */
    private static final String[] FORCE_STOP_TEXTS = {"Force stop", "Force Stop", "FORCE STOP"};
    private static final String[] CONFIRM_TEXTS = {"OK", "Ok"};

    /**
     * Volatile so a write from another thread is seen by the next event.
     */
    private static volatile boolean armed;
    /**
     * Set after the force-stop click, so the next events look for the confirm button instead.
     */
    private boolean waitingForConfirm;

    public static void setServiceEnabled(boolean enabled) {
        armed = enabled;
    }

    /**
     * True when the user has switched this service on in the accessibility settings.
     */
    public static boolean isServiceEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // A null or empty setting means no service is on.
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        ComponentName me = new ComponentName(context, SwiftAccessibilityService.class);
        // The setting is a ':'-separated list of flattened component names; each is unflattened
        // and compared with this class's component, so short and full class forms both match.
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled);
        for (String service : splitter) {
            if (me.equals(ComponentName.unflattenFromString(service))) {
                return true;
            }
        }
        return false;
    }

    public static void openAccessibilitySettings(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), requestCode);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Disarming resets the step, so the next arming starts with the force-stop search.
        if (!armed) {
            waitingForConfirm = false;
            return;
        }
        AccessibilityNodeInfo root = getRootInActiveWindow();
        // No window content yet; a later event tries again.
        if (root == null) {
            return;
        }
        if (waitingForConfirm) {
            AccessibilityNodeInfo confirm = find(root, CONFIRM_IDS, CONFIRM_TEXTS);
            // While the dialog has not appeared, the event is ignored and the step stays open for
            // a later one.
            if (confirm != null && confirm.isEnabled()) {
                confirm.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                // Posted right after the click is sent, not after the stop is confirmed.
                finishStep(RESULT_STOPPED);
            }
            return;
        }
        AccessibilityNodeInfo forceStop = find(root, FORCE_STOP_IDS, FORCE_STOP_TEXTS);
        // A window without the button is skipped while the service stays armed.
        if (forceStop == null) {
            return;
        }
        if (forceStop.isEnabled()) {
            forceStop.performAction(AccessibilityNodeInfo.ACTION_CLICK);
            waitingForConfirm = true;
        } else {
            // A disabled button is taken to mean the app is already stopped, so there is no click
            // and no dialog.
            finishStep(RESULT_ALREADY_STOPPED);
        }
    }

    private void finishStep(int code) {
        waitingForConfirm = false;
        // One arming covers exactly one app; the caller must arm again for the next.
        armed = false;
        EventBus.getDefault().post(new ResultEvent(code));
    }

    /**
     * Depth-first search for a node with one of the ids or texts.
     */
    private static AccessibilityNodeInfo find(AccessibilityNodeInfo node, String[] ids, String[] texts) {
        if (node == null) {
            return null;
        }
        String id = node.getViewIdResourceName();
        CharSequence text = node.getText();
        // Ids are checked before texts on each node, and a node before its children, so an
        // ancestor whose label matches wins over an id match deeper down.
        for (String candidate : ids) {
            if (candidate.equals(id)) {
                return node;
            }
        }
        for (String candidate : texts) {
            if (text != null && candidate.contentEquals(text)) {
                return node;
            }
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            // getChild can return null, which the check at the top of find handles.
            AccessibilityNodeInfo found = find(node.getChild(i), ids, texts);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void onInterrupt() {
        // Leaves armed as it is, so the next event restarts with the force-stop search.
        waitingForConfirm = false;
    }
}
