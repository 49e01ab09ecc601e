/*
 * Tests AppList, the app's main screen. On first open it starts SetPassword for a result. A result
 * of 101 leads to a list of recommended apps, and confirming it locks them. Later opens start Lock
 * first and then show each app's lock state. Before each test, three launcher apps are installed
 * in the fake package manager and AsyncTask work is made to run inline.
 */
package com.mobile.applocker.view.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mobile.applocker.ViewIds;
import com.mobile.applocker.data.model.AppInfo;
import com.mobile.applocker.update.AskDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    private SharedPreferences prefs;

    @Before
    public void installApps() {
        Context context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("app_Setting", Context.MODE_PRIVATE);
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        // Each package gets a main activity with a MAIN/LAUNCHER filter, so it counts as a
        // launchable app. Two of the three are expected among the recommended apps.
        for (String pkg : new String[]{"com.whatsapp", "com.android.settings", "com.example.notes"}) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
        // AsyncTask background work runs on the calling thread, so app loading is finished before
        // the assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void firstOpenSetsUpThenLocksTheConfirmedAppsAndReopensLocked() {
        AppList first = Robolectric.buildActivity(AppList.class).setup().get();
        Intent setPassword = shadowOf(first).getNextStartedActivityForResult().intent;
        assertEquals(SetPassword.class.getName(), setPassword.getComponent().getClassName());

        // as SetPassword leaves it (see SetPasswordTest)
        prefs.edit().putBoolean("app_first_open", false).putInt("app_lock_type", 1)
                .putString("app_pin_password", "1234").putBoolean("app_applocker_unlocked", true).commit();
        // Result code 101 is the one SetPassword returns on success. Robolectric finds the
        // matching request by its intent.
        shadowOf(first).receiveResult(setPassword, 101, null);
        ShadowLooper.idleMainLooper();
        assertEquals(2, first.recommendApps.size());
        // Confirming locks the two recommended apps and leaves com.example.notes unlocked.
        first.findViewById(ViewIds.btn_confirm).performClick();
        ShadowLooper.idleMainLooper();

        shadowOf(first).clearNextStartedActivities();
        // Opened again with a PIN stored, AppList is expected to start Lock right away.
        AppList reopened = Robolectric.buildActivity(AppList.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(Lock.class.getName(), shadowOf(reopened).getNextStartedActivity().getComponent().getClassName());
        for (AppInfo app : reopened.allApps) {
            // The package name is the assertion message. Every app except com.example.notes must
            // be locked.
            assertEquals(app.getPackageName(), !app.getPackageName().equals("com.example.notes"), app.isLocked());
        }

        // a tap on an app in the list locks it
        tapApp(reopened, "com.example.notes");
        assertTrue(reopened.appLockManager.isLocked("com.example.notes"));
    }

    @Test
    public void theOverlayPromptOpensThePermissionScreen() {
        // With first open done, SetPassword is skipped and the overlay permission dialog, tagged
        // "Dialog", is shown instead.
        prefs.edit().putBoolean("app_first_open", false).commit();
        AppList list = Robolectric.buildActivity(AppList.class).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf(list).clearNextStartedActivities();
        AskDialog dialog = (AskDialog) list.getFragmentManager().findFragmentByTag("Dialog");
        dialog.getView().findViewById(ViewIds.dialog_positive).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(list).getNextStartedActivity().getAction());
        // The positive button opens the overlay-permission settings screen and also dismisses the
        // dialog.
        assertFalse(dialog.isAdded());
    }

    /**
     * Finds the package's label in allApps, where the last match wins, then clicks the grid cell
     * whose name text equals that label. Only cells currently attached to the RecyclerView are
     * searched. If no cell matches, an AssertionError is thrown. If the package is missing, label
     * stays null and the comparison throws.
     */
    private static void tapApp(AppList list, String pkg) {
        String label = null;
        for (AppInfo app : list.allApps) {
            if (app.getPackageName().equals(pkg)) {
                label = app.getLabel();
            }
        }
        RecyclerView grid = (RecyclerView) list.findViewById(ViewIds.app_list);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            TextView name = (TextView) child.findViewById(ViewIds.app_name);
            if (name != null && label.contentEquals(name.getText())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no cell for " + pkg);
    }
}
