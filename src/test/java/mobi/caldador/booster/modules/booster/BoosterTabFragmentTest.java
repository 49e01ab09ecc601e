package mobi.caldador.booster.modules.booster;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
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
public class BoosterTabFragmentTest {

    private BoosterTabFragment showTab(AppCompatActivity activity) {
        BoosterTabFragment tab = new BoosterTabFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    @Test
    public void boostStopsBackgroundAppsAndOpensTheResult() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BoosterTestApps.install(context, "com.example.racer", "Racer", true);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BoosterTabFragment tab = showTab(activity);
        final RecyclerView grid = tab.getView().findViewById(R.id.gridview);
        // The game, then the "add" cell; the ad cells stay out with no fill.
        BoosterTestApps.waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        assertEquals("Racer", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_app_name)).getText().toString());

        tab.getView().findViewById(R.id.top_floating_action).findViewById(R.id.imageview_2).performClick();
        BoosterTestApps.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoosterResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(3, result.getIntExtra("resultType", 0));
        assertTrue(PreferenceStore.getLong("LAST_GLOBAL_CLEAN_TIME", 0) > 0);
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.example.racer", shadowOf(manager).getBackgroundPackage());
    }

    @Test
    public void hiddenAppLeavesTheGridAndTheAddCellOpensTheSelector() throws Exception {
        BoosterTestApps.install(RuntimeEnvironment.getApplication(), "com.example.racer", "Racer", true);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BoosterTabFragment tab = showTab(activity);
        final RecyclerView grid = tab.getView().findViewById(R.id.gridview);
        BoosterTestApps.waitFor(() -> grid.getChildCount() == 2);

        assertTrue(tab.handleItemAction(0, 0));
        BoosterTestApps.waitFor(() -> grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1);
        assertTrue(PreferenceStore.getBoolean("com.example.racer", false));
        grid.getChildAt(0).performClick();
        assertEquals("mobi.caldador.booster.modules.appSelector.AppSelectorActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
