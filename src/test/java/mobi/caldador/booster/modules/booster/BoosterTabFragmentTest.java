/*
 * Hosts the booster tab in a bare AppCompatActivity and exercises three flows: the boost button,
 * the nebula animation with the rolling percentage wheel, and hiding an app from the game grid.
 * Every test starts with showTab, which installs the game 'Racer', commits the fragment
 * synchronously and polls until Racer's cell appears. The activity and grid fields are set by
 * showTab and read by cell, so showTab must run before any lookup.
 */
package mobi.caldador.booster.modules.booster;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import mobi.caldador.booster.BoosterTestApps;
import mobi.caldador.booster.R;
import mobi.caldador.booster.data.prefs.PreferenceStore;
import mobi.caldador.booster.view.NebulaAnimLayout;
import mobi.caldador.booster.view.WheelTextView;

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
        // commitNow attaches the fragment synchronously, so getView() is non-null on the next
        // line; a plain commit would leave it null until the looper ran.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        grid = tab.getView().findViewById(R.id.gridview);
        // The grid fills asynchronously, so the test polls for the cell instead of reading the
        // grid at once.
        BoosterTestApps.waitFor(() -> cell("Racer") != null);
        return tab;
    }

    /**
     * Scans only attached children. It returns null both for labels missing from the adapter and
     * for rows that are not laid out, and contentEquals compares the CharSequence without building
     * a String.
     */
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

        // The boost button sits inside the included top_floating_action layout, hence the two-step
        // lookup.
        tab.getView().findViewById(R.id.top_floating_action).findViewById(R.id.imageview_2).performClick();
        // peek leaves the intent queued, so the get call below still receives it.
        BoosterTestApps.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(BoosterResultActivity.class.getName(), result.getComponent().getClassName());
        // This flow opens the result page with type 3, where BoosterResultActivityTest uses 1.
        assertEquals(3, result.getIntExtra("resultType", 0));
        assertTrue(PreferenceStore.getLong("LAST_GLOBAL_CLEAN_TIME", 0) > 0);
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow ActivityManager records the package last passed to killBackgroundProcesses,
        // so this proves the installed game was stopped.
        assertEquals("com.example.racer", shadowOf(manager).getBackgroundPackage());
    }

    @Test
    public void nebulaDrawsDotsAndTheWheelRollsToTheLatestValue() throws Exception {
        BoosterTabFragment tab = showTab();
        // Pending what-0 messages on the tab's handler are dropped so they cannot run during the
        // manual frames and the looper idle below.
        tab.handler.removeMessages(0);
        NebulaAnimLayout nebula = tab.getView().findViewById(R.id.top_floating_action).findViewById(R.id.anim_layer);
        ValueAnimator animator = nebula.createAnimator(2000);
        animator.start();
        int[] dots = {0};
        // A Canvas subclass counts drawCircle calls on an 8 by 8 bitmap; only the count matters,
        // not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                dots[0]++;
            }
        };
        // 60 frames a second through the first half of a cycle.
        for (long time = 0; time < 1400; time += 16) {
            // Times 0, 16, … 1392 give 88 frames, each placed by setCurrentPlayTime without the
            // looper, then drawn once.
            animator.setCurrentPlayTime(time);
            nebula.draw(canvas);
        }
        animator.cancel();
        assertTrue(dots[0] > 0);

        // A value shown while the last one still rolls is not dropped.
        WheelTextView wheel = tab.getView().findViewById(R.id.textview_total_percent);
        // 57 arrives while 42 is still rolling. After a second of looper time, the middle column
        // must settle on the tens digit 5 and the right column on the units digit 7.
        wheel.showValue(42, 100);
        wheel.showValue(57, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("5", shown(wheel.findViewById(R.id.layout_middle)));
        assertEquals("7", shown(wheel.findViewById(R.id.layout_right)));
    }

    /**
     * The digit shown in a column is the child whose translationY is exactly 0, because
     * rolled-away children have a non-zero offset. Returns null while no child is at rest.
     */
    private static String shown(ViewGroup column) {
        for (int i = 0; i < column.getChildCount(); i++) {
            if (column.getChildAt(i).getTranslationY() == 0) {
                return ((TextView) column.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void hiddenAppLeavesTheGridAndTheAddCellOpensTheSelector() throws Exception {
        BoosterTabFragment tab = showTab();

        // Calls the item action directly with Racer's adapter position; true means it was handled.
        // Action 0 hides the app and records a true preference keyed by its package name.
        assertTrue(tab.handleItemAction(0, grid.getChildAdapterPosition(cell("Racer"))));
        BoosterTestApps.waitFor(() -> cell("Racer") == null);
        assertTrue(PreferenceStore.getBoolean("com.example.racer", false));
        cell(activity.getString(R.string.booster_add_app)).performClick();
        assertEquals("mobi.caldador.booster.modules.appSelector.AppSelectorActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The add cell starts exactly one screen; the empty queue shows the click queued nothing
        // more.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
