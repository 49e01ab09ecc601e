/*
 * Builds a small external-storage tree with one file per kind of junk, runs a JunkCleaner scan,
 * and checks the groups reported to the listener, the total size, and how residual files are
 * attributed. It then deselects one APK, runs the clean, and checks that exactly the selected
 * files are gone. Both the scan and the clean run off the test thread: the scan is awaited through
 * the listener while idling the looper, and the clean by watching the files disappear.
 */
package mobi.caldador.booster.junkclean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mobi.caldador.booster.junkclean.item.ApkJunkItem;
import mobi.caldador.booster.junkclean.item.JunkItem;
import mobi.caldador.booster.junkclean.item.ResidualJunkItem;
import mobi.caldador.booster.junkclean.model.AppJunkItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final File root = Environment.getExternalStorageDirectory();
    /**
     * Gets one entry per item that onJunkFound reports; scanFinished is set by onScanFinished and
     * ends the polling loop below.
     */
    private final List<Integer> foundGroups = new ArrayList<>();
    private boolean scanFinished;

    @Test
    public void scanGroupsFilesAndCleanDeletesTheSelectedOnes() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Makes com.example.installed a known package, so its Android/data folder counts as app
        // cache, while com.example.gone, which is not installed, counts as residual.
        shadowOf(context.getPackageManager()).installPackage(installed);
        File cache = write("Android/data/com.example.installed/cache/img.tmp", 3000);
        File residual = write("Android/data/com.example.gone/files/save.dat", 2000);
        File apk = write("Download/game.apk", 1000);
        File ads = write("ads/banner.png", 500);
        File kept = write("Download/other.apk", 700);

        JunkCleaner cleaner = new JunkCleaner(context, new JunkCleanerCallback(context));
        cleaner.setScanListener(new JunkCleaner.Listener() {
            @Override
            public void onScanPath(String path) {
            }

            @Override
            public void onJunkFound(int group, mobi.caldador.booster.junkclean.model.JunkItem item) {
                foundGroups.add(group);
            }

            @Override
            public void onScanFinished() {
                scanFinished = true;
            }
        });
        cleaner.startScan();
        // Up to 200 rounds of 20 ms, about 4 s in all; idling the main looper each round delivers
        // whatever the cleaner posted there.
        for (int i = 0; i < 200 && !scanFinished; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(cleaner.isFinished());

        // Sorted because items arrive in scan order. The expected list is written in ascending
        // order of the group constants so it matches after sorting. The two APK entries are
        // game.apk and other.apk.
        Collections.sort(foundGroups);
        assertEquals(Arrays.asList(JunkCleaner.GROUP_APP_CACHE, JunkCleaner.GROUP_AD_CACHE, JunkCleaner.GROUP_APK,
                JunkCleaner.GROUP_APK, JunkCleaner.GROUP_RESIDUAL), foundGroups);
        // Every file counts toward the total: 3000 + 2000 + 1000 + 500 + 700 = 7200 bytes.
        assertEquals(3000 + 2000 + 1000 + 500 + 700, cleaner.getJunkSize());
        List<JunkItem> residuals = cleaner.getResidualJunkItems();
        assertEquals(1, residuals.size());
        assertEquals(Collections.singletonList("com.example.gone"), ((ResidualJunkItem) residuals.get(0)).packageNames);
        for (JunkItem item : cleaner.getJunkItems()) {
            if (item instanceof AppJunkItem) {
                assertEquals("com.example.installed", ((AppJunkItem) item).packageName);
            }
            // Deselecting other.apk by its title is what keeps it through the clean.
            if (item instanceof ApkJunkItem && item.getTitle().equals("other.apk")) {
                item.setSelected(false);
            }
        }

        cleaner.startClean();
        // Polling stops once the four selected files are gone or after about 2 s. kept is left out
        // of the condition because it must stay.
        for (int i = 0; i < 100 && (cache.exists() || residual.exists() || apk.exists() || ads.exists()); i++) {
            Thread.sleep(20);
        }
        assertFalse(cache.exists());
        assertFalse(residual.exists());
        assertFalse(apk.exists());
        assertFalse(ads.exists());
        assertTrue(kept.exists());
    }

    private File write(String path, int size) throws IOException {
        File file = new File(root, path);
        // Creates any missing folders; the file holds size zero bytes, so its length equals size.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }
}
