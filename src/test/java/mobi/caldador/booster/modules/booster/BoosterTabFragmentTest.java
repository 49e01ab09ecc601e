package mobi.caldador.booster.modules.booster;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoosterTabFragmentTest {
    private AppCompatActivity activity;
    private RecyclerView grid;

    /**
     * The tab with the installed game "Racer" in its grid.
     */
    private BoosterTabFragment showTab() throws Exception {
        BoosterTestApps.install(RuntimeEnvironment.getApplication(), "com.example.racer", "Racer", true);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BoosterTabFragment tab = new BoosterTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        grid = tab.getView().findViewById(R.id.gridview);
        BoosterTestApps.waitFor(() -> cell("Racer") != null);
        return tab;
    }

    private View cell(String label) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.tv_app_name);
            if (name != null && label.contentEquals(name.getText())) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void boostStopsBackgroundAppsAndOpensTheResult() throws Exception {
        BoosterTabFragment tab = showTab();

        tab.getView().findViewById(R.id.top_floating_action).findViewById(R.id.imageview_2).performClick();
        BoosterTestApps.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoosterResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(3, result.getIntExtra("resultType", 0));
        assertTrue(PreferenceStore.getLong("LAST_GLOBAL_CLEAN_TIME", 0) > 0);
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.example.racer", shadowOf(manager).getBackgroundPackage());
    }

    @Test
    public void hiddenAppLeavesTheGridAndTheAddCellOpensTheSelector() throws Exception {
        BoosterTabFragment tab = showTab();

        assertTrue(tab.handleItemAction(0, grid.getChildAdapterPosition(cell("Racer"))));
        BoosterTestApps.waitFor(() -> cell("Racer") == null);
        assertTrue(PreferenceStore.getBoolean("com.example.racer", false));
        cell(activity.getString(R.string.booster_add_app)).performClick();
        assertEquals("mobi.caldador.booster.modules.appSelector.AppSelectorActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
