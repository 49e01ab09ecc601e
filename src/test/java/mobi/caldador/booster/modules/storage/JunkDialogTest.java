package mobi.caldador.booster.modules.storage;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

import mobi.caldador.booster.R;
import mobi.caldador.booster.junkclean.item.JunkItem;
import mobi.caldador.booster.junkclean.model.AppJunkItem;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JunkDialogTest {

    private final StringBuilder calls = new StringBuilder();

    @Test
    public void showsTheItemsPathsAndOffersBoostOnlyForApps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JunkDialog dialog = new JunkDialog(activity, R.style.DialogActivity);
        dialog.setCleanListener(new CleanListener() {
            @Override
            public void onClean() {
                calls.append("clean ");
            }

            @Override
            public void onCancel() {
                calls.append("cancel ");
            }
        });
        dialog.setBoostListener(new BoostListener() {
            @Override
            public void onBoost() {
                calls.append("boost ");
            }
        });
        JunkItem ads = new JunkItem("ads", "", Collections.singletonList(new File("/storage/emulated/0/ads")));
        dialog.setJunkItem(ads);
        dialog.setJunkPaths(ads, Collections.singletonList("/storage/emulated/0"));
        dialog.show();
        assertEquals("Storage/ads", ((TextView) dialog.findViewById(R.id.dialog_paths)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_boost).getVisibility());

        dialog.setJunkItem(new AppJunkItem("com.example.app", "App", "", 4096));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_boost).getVisibility());
        dialog.findViewById(R.id.dialog_clean).performClick();
        dialog.findViewById(R.id.dialog_boost).performClick();
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertEquals("clean boost cancel ", calls.toString());
    }
}
