/*
 * Opens AppSelectorActivity with one app already on the booster tab and waits for the grid to
 * load. It then ticks one app, presses done, and reads the saved booster list back through
 * AppListLoader.
 */
package mobi.caldador.booster.modules.appSelector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.caldador.booster.BoosterTestApps;
import mobi.caldador.booster.R;
import mobi.caldador.booster.games.AppListLoader;
import mobi.caldador.booster.model.AppEntry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppSelectorActivityTest {

    @Test
    public void doneAddsTheTickedAppsToTheBoosterList() throws Exception {
        BoosterTestApps.install(RuntimeEnvironment.getApplication(), "com.example.chess", "Chess", false);
        BoosterTestApps.install(RuntimeEnvironment.getApplication(), "com.example.maps", "Maps", false);
        BoosterTestApps.install(RuntimeEnvironment.getApplication(), "com.example.shown", "Shown", false);
        Bundle bundle = new Bundle();
        // Package names under "appList" are left out of the grid; here that is com.example.shown.
        bundle.putStringArrayList("appList", new ArrayList<>(Arrays.asList("com.example.shown")));
        Intent intent = new Intent().putExtra("bundle", bundle);
        final AppSelectorActivity activity = Robolectric.buildActivity(AppSelectorActivity.class, intent).setup().get();
        final GridView grid = activity.findViewById(R.id.gridview);
        // The adapter is set only after loading finishes, so the test waits for it instead of
        // reading the grid right after setup.
        BoosterTestApps.waitFor(() -> grid.getAdapter() != null);

        // The apps already on the tab are not offered; the rest come in label order.
        assertEquals(2, grid.getAdapter().getCount());
        // "Chess" sorts before "Maps", so it is item 0, and the click below ticks it.
        assertEquals("Chess", ((AppEntry) grid.getAdapter().getItem(0)).appInfo.label);
        shadowOf(grid).performItemClick(0);
        activity.findViewById(R.id.imageview_done).performClick();
        // Waits until done has finished the activity, so the result code and the saved list are
        // read only afterwards.
        BoosterTestApps.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<AppEntry> apps = AppListLoader.getInstance(activity).load();
        // Only Chess is saved; com.example.shown, passed in as already shown, is not added by
        // done.
        assertEquals(1, apps.size());
        assertEquals("com.example.chess", apps.get(0).appInfo.componentName.getPackageName());
    }
}
