/*
 * Checks that the auto-start screen lists apps that receive the boot-completed broadcast and that
 * its feature switch marks them blocked. The test installs an app, registers a boot receiver for
 * it in the shadow package manager and then opens the activity. The list fills asynchronously, so
 * the test polls until exactly one row is bound. Clicking the switch stores the 'auto_start'
 * preference and rebinds the row with the blocked label.
 */
package mobi.caldador.booster.modules.autostart;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.caldador.booster.BoosterTestApps;
import mobi.caldador.booster.R;
import mobi.caldador.booster.data.prefs.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoStartActivityTest {

    @Test
    public void listsBootAppsAndTheSwitchBlocksThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BoosterTestApps.install(context, "com.example.chat", "Chat", false);
        // A ResolveInfo with only activityInfo set describes the receiver. Its applicationInfo is
        // looked up from the package installed above, so the install must come first or
        // getApplicationInfo throws NameNotFoundException.
        ResolveInfo receiver = new ResolveInfo();
        receiver.activityInfo = new ActivityInfo();
        receiver.activityInfo.packageName = "com.example.chat";
        receiver.activityInfo.name = "com.example.chat.BootReceiver";
        receiver.activityInfo.applicationInfo = context.getPackageManager().getApplicationInfo("com.example.chat", 0);
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_BOOT_COMPLETED), receiver);
        AutoStartActivity activity = Robolectric.buildActivity(AutoStartActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.app_list_view);
        // Both counts are checked: the adapter can hold the row before the RecyclerView has laid
        // it out, and getChildAt(0) below needs a laid-out child.
        BoosterTestApps.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        TextView status = list.getChildAt(0).findViewById(R.id.tv_autostart_status);
        assertEquals(activity.getString(R.string.auto_start_allowed), status.getText().toString());

        activity.findViewById(R.id.auto_start_feature_switch).performClick();
        // The row is rebound after the switch, so the status view is looked up again rather than
        // reused.
        BoosterTestApps.waitFor(() -> list.getChildCount() == 1);

        // The switch writes through to PreferenceStore right away; the row's label then reads
        // blocked instead of allowed.
        assertTrue(PreferenceStore.getBoolean("auto_start", false));
        status = list.getChildAt(0).findViewById(R.id.tv_autostart_status);
        assertEquals(activity.getString(R.string.auto_start_blocked), status.getText().toString());
    }
}
