/*
 * Checks the quick-start folder. One installed app is added to AppRecordStore's records before the
 * activity is built, and the test waits for the grid to show that app plus one more cell. Clicking
 * the second cell opens the app selector, and clicking the first starts exactly the installed
 * component.
 */
package mobi.caldador.booster.modules.shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.caldador.booster.BoosterTestApps;
import mobi.caldador.booster.R;
import mobi.caldador.booster.data.db.AppRecordStore;
import mobi.caldador.booster.data.db.model.AppRecord;
import mobi.caldador.booster.modules.appSelector.AppSelectorActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShortCutActivityTest {

    @Test
    public void folderListsTheSelectedAppsAndLaunchesOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // install returns the component that the launch intent is later compared against.
        ComponentName chess = BoosterTestApps.install(context, "com.example.chess", "Chess", false);
        // The record goes straight into the store's list before the activity is built, so the
        // folder's load finds it.
        AppRecordStore.getInstance(context).getRecords().add(new AppRecord(chess.getPackageName(), chess.getClassName()));
        ShortCutActivity activity = Robolectric.buildActivity(ShortCutActivity.class).setup().get();
        final GridView grid = activity.findViewById(R.id.gv_shortcut);
        // A count of 2 is the one app plus the "add" cell; the grid fills asynchronously, so the
        // test polls.
        BoosterTestApps.waitFor(() -> grid.getAdapter().getCount() == 2);

        // The app, then the "add" cell, which opens the app selector.
        shadowOf(grid).performItemClick(1);
        assertEquals(AppSelectorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(grid).performItemClick(0);
        Intent launch = shadowOf(activity).getNextStartedActivity();
        // The launch must target the exact package and class that were installed.
        assertEquals(chess, launch.getComponent());
    }
}
