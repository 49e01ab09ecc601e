/*
 * Walks the app's start-up and main-screen flows under Robolectric, with a LocalServerRule applied
 * to every test. launch finds the launcher activity, builds it and returns the intent it starts:
 * Terms and Privacy on a fresh install, MainActivity once 'is_agreed_terms' is stored. The other
 * tests cover the terms checks, the feature rows, drawer rows that open their screens only after
 * the drawer closes, the language relaunch, the usage-access prompts and exit on a second back
 * press. Several steps sleep on the test thread because work runs off the main looper.
 */
package mobi.caldador.booster.modules.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutManager;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.gms.fc.sdk.FastCharge;
import com.cytalor.fragment.H5LazyFragment;
import com.max.maxlibrary.MaxHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import localserver.LocalServerRule;
import mobi.melvono.boostball.BoostBallConfig;
import mobi.rendalia.defender.lib.DefenderHelper;
import mobi.caldador.booster.R;
import mobi.caldador.booster.data.prefs.PreferenceStore;
import mobi.caldador.booster.modules.booster.BoosterResultActivity;
import mobi.caldador.booster.modules.booster.BoosterTabFragment;
import mobi.caldador.booster.modules.termsandprivacy.TermsAndPrivacyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {
    @Rule
    public LocalServerRule server = new LocalServerRule();

    private Intent launch() {
        // Takes the first manifest match for this package's launcher intent; launch then requires
        // it to be the hidden splash.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("mobi.caldador.booster");
        String name = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        Activity splash = Robolectric.buildActivity(HiddenSplashActivity.class, main).setup().get();
        assertEquals(HiddenSplashActivity.class.getName(), name);
        // The splash finishes at once and only forwards, so its next started intent is the real
        // destination.
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallShowsTermsAndAgreeingOpensMainWithBothTabsAndABoost() throws Exception {
        Intent next = launch();
        assertEquals(TermsAndPrivacyActivity.class.getName(), next.getComponent().getClassName());
        Activity terms = Robolectric.buildActivity(TermsAndPrivacyActivity.class, next).setup().get();
        terms.findViewById(R.id.btn_agree).performClick();
        assertTrue(PreferenceStore.getBoolean(terms, "is_agreed_terms", false));
        ShortcutManager shortcuts = (ShortcutManager) terms.getSystemService(Context.SHORTCUT_SERVICE);
        // The first pinned shortcut targets the splash, the same entry that launch resolves, not
        // MainActivity.
        assertEquals(HiddenSplashActivity.class.getName(), shortcuts.getPinnedShortcuts().get(0).getIntent().getComponent().getClassName());
        Intent toMain = shadowOf(terms).getNextStartedActivity();
        assertEquals(4097, toMain.getIntExtra("action", 0));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // Two tabs with the web fragment second put the booster tab first, and it must be current
        // after one second of looper time.
        assertEquals(2, main.tabAdapter.getCount());
        assertTrue(main.tabAdapter.getItem(1) instanceof H5LazyFragment);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(main.tabAdapter.getCurrentFragment() instanceof BoosterTabFragment);
        // The boost runs 2 s in the background, then opens the result page 1 s later.
        Thread.sleep(2500);
        // The 2.5 s sleep covers the background part, and the 2 s looper idle covers the 1 s delay
        // with a second to spare.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Intent result = shadowOf(main).getNextStartedActivity();
        assertEquals(BoosterResultActivity.class.getName(), result.getComponent().getClassName());
    }

    @Test
    public void secondStartGoesStraightToMainAndTheDailyGameCheckIsNoted() throws Exception {
        PreferenceStore.putBoolean("is_agreed_terms", true);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
        // Polls up to 50 × 100 ms = 5 s for the flag set by the background game check; a positive
        // CheckGameOnlineTime must also be stored by then.
        for (int i = 0; i < 50 && !PreferenceStore.getBoolean("First_DownloadGame_Data", false); i++) {
            Thread.sleep(100);
        }
        assertTrue(PreferenceStore.getLong("CheckGameOnlineTime", 0L) > 0L);
        assertTrue(PreferenceStore.getBoolean("First_DownloadGame_Data", false));
    }

    @Test
    public void termsUncheckedShowsToastAndNoMain() {
        Activity terms = Robolectric.buildActivity(TermsAndPrivacyActivity.class).setup().get();
        ((CheckBox) terms.findViewById(R.id.cb_terms_and_privacy)).setChecked(false);
        terms.findViewById(R.id.btn_agree).performClick();
        assertEquals(terms.getString(R.string.please_agree_to_terms_and_privacy), ShadowToast.getTextOfLatestToast());
        // Refusal keeps the terms screen open and stores nothing.
        assertFalse(terms.isFinishing());
        assertFalse(PreferenceStore.getBoolean(terms, "is_agreed_terms", false));
    }

    @Test
    public void featureRowsSwitchTheirFeaturesAtOnce() {
        Activity terms = Robolectric.buildActivity(TermsAndPrivacyActivity.class).setup().get();
        // No agree click follows: one click per row must already have switched off each feature in
        // its library's own stored state, so all four start enabled.
        for (int row : new int[]{R.id.ll_on_fast_charging, R.id.ll_open_automatic_cleanup, R.id.ll_open_standby, R.id.ll_open_launch_boosting}) {
            terms.findViewById(row).performClick();
        }
        assertFalse(FastCharge.isUserSwitchEnable(terms));
        assertFalse(BoostBallConfig.isAutoCleanEnabled(terms));
        assertFalse(DefenderHelper.isStandbyEnabled(terms));
        assertFalse(MaxHelper.isAvailable(terms));
    }

    @Test
    public void eachDrawerRowOpensItsScreenOnceTheDrawerCloses() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // rows and screens are parallel arrays. Each expected class is matched by name suffix, so
        // some entries carry a package part and others only a class name.
        int[] rows = {R.id.layout_whitelist, R.id.layout_device_info, R.id.layout_help, R.id.layout_setting,
                R.id.layout_muting_notification, R.id.layout_fast_charge, R.id.layout_auto_clean, R.id.layout_notice};
        String[] screens = {"modules.whitelist.WhiteListActivity", "modules.deviceinfo.DeviceInfoActivity",
                "modules.help.HelpActivity", "modules.setting.SettingActivity", "NotificationActivity",
                "modules.setting.FastChargeSettingActivity", "modules.autoclean.AutoCleanActivity", "GuidActivity"};
        for (int i = 0; i < rows.length; i++) {
            clickRow(main, drawer, rows[i]);
            // Nothing starts while the drawer is open. Closing it without animation triggers the
            // start, and getNextStartedActivity consumes the intent so the next row begins with an
            // empty queue.
            assertNull(shadowOf(main).peekNextStartedActivity());
            drawer.closeDrawer(GravityCompat.START, false);
            assertTrue(screens[i], shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith(screens[i]));
        }
        clickRow(main, drawer, R.id.layout_like);
        drawer.closeDrawer(GravityCompat.START, false);
        // The like row starts a view intent instead of an app screen, and feedback shows a dialog
        // instead of a screen.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        clickRow(main, drawer, R.id.layout_feedback);
        drawer.closeDrawer(GravityCompat.START, false);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Not rooted: the root check off the main thread answers with a toast, no screen.
        clickRow(main, drawer, R.id.layout_autostart);
        drawer.closeDrawer(GravityCompat.START, false);
        // Polls up to 5 s and idles the main looper each time, so the toast posted back from the
        // background root check can appear.
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(main.getString(R.string.need_root), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    private static void clickRow(MainActivity main, DrawerLayout drawer, int row) {
        // Opens without animation so the row can be clicked at once; whatever the row starts waits
        // for the drawer to close.
        drawer.openDrawer(GravityCompat.START, false);
        main.findViewById(row).performClick();
    }

    @Test
    public void languageIntentRelaunchesMain() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // newIntent delivers the flag to the running activity. With 'language' true it finishes
        // and starts a new main that carries the same flag.
        controller.newIntent(new Intent().putExtra("language", true));
        assertTrue(controller.get().isFinishing());
        assertTrue(shadowOf(controller.get()).getNextStartedActivity().getBooleanExtra("language", false));
    }

    @Test
    public void usageAccessPromptOnceThenTheReminderOnEveryThirdStart() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "UsageAccess";
        // Makes the usage-access settings intent resolve, then denies usage stats through AppOps,
        // so each start finds the permission missing.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), settings);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        // All four launches share one sandbox and getShownDialogs keeps earlier dialogs, so the
        // counts are cumulative. 1, 1, 1, 2 means a prompt on the first start and the reminder
        // again only on the fourth, the third start after it.
        for (int prompts : new int[]{1, 1, 1, 2}) {
            Robolectric.buildActivity(MainActivity.class).setup();
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            int shown = 0;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only alert dialogs whose message is the launch_boosting_hint text are counted;
                // other dialogs are ignored.
                if (dialog instanceof AlertDialog && app.getString(R.string.launch_boosting_hint)
                        .equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                    shown++;
                }
            }
            assertEquals(prompts, shown);
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The gift view starts hidden.
        assertEquals(View.GONE, main.giftView.getVisibility());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows the exit toast. The two presses here run back to back,
        // well within the two-second window, so the second finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.toask_exit_app), ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
