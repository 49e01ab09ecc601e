package mobi.caldador.booster.games;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import mobi.caldador.booster.BoosterTestApps;
import mobi.caldador.booster.data.prefs.PreferenceStore;
import mobi.caldador.booster.model.AppEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppListLoaderTest {

    @Test
    public void hiddenGameStaysOffUntilTheUserAddsItAgain() {
        Context context = RuntimeEnvironment.getApplication();
        BoosterTestApps.install(context, "com.example.racer", "Racer", true);
        AppListLoader loader = AppListLoader.getInstance(context);
        List<AppEntry> apps = loader.load();
        assertEquals(1, apps.size());

        // As the tab hides it: off the list and flagged, so the installed game isn't listed again.
        loader.hide(apps.get(0));
        PreferenceStore.putBoolean("com.example.racer", true);
        assertTrue(loader.load().isEmpty());

        loader.addApps(apps);
        assertEquals("com.example.racer", loader.load().get(0).appInfo.componentName.getPackageName());
    }
}
