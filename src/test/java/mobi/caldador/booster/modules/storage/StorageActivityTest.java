/*
 * Scans simulated external storage holding three files: a 1 MB cache file of an installed app, 512
 * KB in the data folder of a package that is not installed, and a 512 KB apk in Download. The
 * tests check how the scan groups them and that the total is 2.00 MB. They also check a full clean
 * through the broom animation to the result page, and single-item cleaning and boosting from the
 * item dialog. The last test re-attaches the list and draws a loading spinner. scannedActivity()
 * waits for the scan, and step() advances real and looper time together.
 */
package mobi.caldador.booster.modules.storage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Locale;

import mobi.caldador.booster.R;
import mobi.caldador.booster.junkclean.model.AppJunkItem;
import mobi.caldador.booster.junkclean.view.CacheLoadingView;
import mobi.caldador.booster.modules.booster.BoosterResultActivity;
import mobi.caldador.booster.modules.powerBoost.PowerBoostActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StorageActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept so the tests can check which files the cleaning actually deleted.
     */
    private File cache;
    private File residual;
    private File apk;

    @Before
    public void setUp() throws IOException {
        // Frames run only when step() idles the main looper, in 16 ms steps.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(context.getPackageManager()).installPackage(installed);
        // 1048576 bytes is 1 MB and 524288 is 0.5 MB, so the three files total 2 MB, and removing
        // only the apk leaves 1.5 MB.
        cache = write("Android/data/com.example.installed/cache/img.tmp", 1048576);
        residual = write("Android/data/com.example.gone/files/save.dat", 524288);
        apk = write("Download/game.apk", 524288);
    }

    @Test
    public void scanListsTheGroupsAndCleaningDeletesThemAndShowsTheSize() throws Exception {
        // Under a comma locale the shown size still parses when the clean counts it down.
        Locale.setDefault(Locale.GERMANY);
        StorageActivity activity = scannedActivity();
        // Groups 0, 2 and 3 get one file each. Group 0 holds the installed app's item (an
        // AppJunkItem, per the dialog test) and group 2 holds the apk, which leaves the leftover
        // data in group 3.
        assertEquals(1, activity.junkGroups.get(0).items.size());
        assertEquals(1, activity.junkGroups.get(2).items.size());
        assertEquals(1, activity.junkGroups.get(3).items.size());
        // 1 + 0.5 + 0.5 MB is shown as "2.00" with a point even under the German locale.
        assertEquals("2.00", activity.totalSizeView.getText().toString());
        assertEquals("MB", activity.sizeUnitView.getText().toString());
        assertTrue(activity.expandableList.isEnabled());

        // Waits up to 100 steps for the result page.
        activity.cleanButton.performClick();
        Intent result = null;
        for (int i = 0; i < 100 && result == null; i++) {
            step();
            // Robolectric draws no frames, so the broom's view animation is stepped here.
            Animation broom = activity.cleanerImage.getAnimation();
            if (broom != null) {
                broom.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
            }
            // The first activity started after the click is taken as the result and checked below.
            result = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("no result page", result);
        assertEquals(BoosterResultActivity.class.getName(), result.getComponent().getClassName());
        // Result type 2 marks a storage clean; the power boost reports type 1.
        assertEquals(2, result.getIntExtra("resultType", -1));
        // Number and unit are joined without a space.
        assertEquals("2.00MB", result.getStringExtra("resultSize"));
        assertFalse(cache.exists() || residual.exists() || apk.exists());
        // Restores the default locale, but only when every assert above passed.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void itemDialogCleansOneItemAndBoostsAnApp() throws Exception {
        StorageActivity activity = scannedActivity();
        // Opens the dialog for the apk item; its group index, 2, is passed along.
        activity.showJunkDialog(activity.junkGroups.get(2).items.get(0), 2);
        activity.junkDialog.findViewById(R.id.dialog_clean).performClick();
        // Waits until the apk's group is empty, which marks the single-item clean as done.
        for (int i = 0; i < 50 && !activity.junkGroups.get(2).items.isEmpty(); i++) {
            step();
        }
        assertFalse(apk.exists());
        assertTrue(cache.exists());
        // 2.00 − 0.50 = 1.50, with the installed app's cache still on disk.
        assertEquals("1.50", activity.totalSizeView.getText().toString());

        activity.showJunkDialog(activity.junkGroups.get(0).items.get(0), 0);
        // The boost button starts the power boost for that app's package instead of cleaning.
        activity.junkDialog.findViewById(R.id.dialog_boost).performClick();
        Intent boost = shadowOf(activity).getNextStartedActivity();
        assertEquals(PowerBoostActivity.class.getName(), boost.getComponent().getClassName());
        assertEquals("com.example.installed", boost.getStringExtra("power_app_package_name"));
        // Boosting leaves the app's item in its group.
        assertTrue(activity.junkGroups.get(0).items.get(0) instanceof AppJunkItem);
    }

    @Test
    public void loadingSpinnerDrawsAgainWhenItsListIsAttachedAgain() throws Exception {
        StorageActivity activity = scannedActivity();
        // One more step gives the list time to lay out its group rows before the first one is
        // read.
        step();
        CacheLoadingView loading = activity.expandableList.getChildAt(0).findViewById(R.id.group_loading);
        ViewGroup parent = (ViewGroup) activity.expandableList.getParent();
        int index = parent.indexOfChild(activity.expandableList);
        // Removing the list from its parent and adding it back at the same index detaches and
        // re-attaches the spinner. The test passes when the draw below completes without throwing.
        parent.removeView(activity.expandableList);
        parent.addView(activity.expandableList, index);
        loading.setFinishLoading(false);
        // Draws into a 64×64 bitmap, since no frames are drawn on screen.
        loading.draw(new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
    }

    private StorageActivity scannedActivity() throws InterruptedException {
        StorageActivity activity = Robolectric.buildActivity(StorageActivity.class).setup().get();
        // cleaning is true while the scan runs; the test waits up to 100 steps for it to clear.
        for (int i = 0; i < 100 && activity.cleaning; i++) {
            step();
        }
        assertFalse(activity.cleaning);
        return activity;
    }

    private File write(String path, int size) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates the nested folders under external storage; each file is filled with zero bytes
        // of the given size.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    private static void step() throws InterruptedException {
        // The real sleep lets background work progress; idling then runs main-looper tasks and
        // frames due within 100 ms of simulated time.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
