/*
 * Checks the white list. With two installed apps, the first grid row is ticked and confirmed. The
 * test then checks the two string sets written to the "white_list" preferences. Last, it runs
 * ActivityHelper.process and checks that only the unticked app was stopped.
 */
package mobi.caldador.booster.modules.whitelist;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import mobi.caldador.booster.BoosterTestApps;
import mobi.caldador.booster.R;
import mobi.caldador.booster.helper.ActivityHelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WhiteListActivityTest {

    @Test
    public void tickedAppIsStoredAndSparedByTheBoost() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BoosterTestApps.install(context, "com.example.music", "Music", false);
        BoosterTestApps.install(context, "com.example.news", "News", false);
        WhiteListActivity activity = Robolectric.buildActivity(WhiteListActivity.class).setup().get();
        final GridView grid = activity.findViewById(R.id.gv_app_list);
        // The grid fills asynchronously, so the test waits for the adapter and both rows.
        BoosterTestApps.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2);

        // The first row is Music, as the stored sets show.
        grid.getChildAt(0).performClick();
        activity.findViewById(R.id.iv_confirm).performClick();

        // The selection is stored twice: as "package/class" component names and as package names.
        SharedPreferences prefs = context.getSharedPreferences("white_list", Context.MODE_PRIVATE);
        assertEquals(Collections.singleton("com.example.music/com.example.music.Main"),
                prefs.getStringSet("selected_app_componentName_set", null));
        assertEquals(Collections.singleton("com.example.music"), prefs.getStringSet("selected_app_name_set", null));
        // The boost stops the other app only.
        assertEquals(1, ActivityHelper.process(context));
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow reports the package last passed to killBackgroundProcesses, here the app that
        // was not ticked.
        assertEquals("com.example.news", shadowOf(manager).getBackgroundPackage());
    }
}
