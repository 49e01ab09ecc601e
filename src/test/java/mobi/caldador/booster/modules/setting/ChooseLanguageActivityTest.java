/*
 * Checks two settings screens. Clicking row 1 of the language list must store "Español", switch
 * the application's configuration and strings to Spanish, and relaunch the main activity with a
 * language flag. Clicking the fast-charge checkbox must flip the user switch read back through
 * FastCharge.
 */
package mobi.caldador.booster.modules.setting;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.android.gms.fc.sdk.FastCharge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import mobi.caldador.booster.R;
import mobi.caldador.booster.data.prefs.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseLanguageActivityTest {

    @Test
    public void pickedLanguageIsStoredAppliedAndTheMainScreenRelaunched() {
        ChooseLanguageActivity activity = Robolectric.buildActivity(ChooseLanguageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_language_list);

        // Row 1 is the Spanish entry, as the stored name and locale show.
        shadowOf(list).performItemClick(1);

        assertEquals("Español", PreferenceStore.getPreferences(activity).getString("language", null));
        assertEquals("es", activity.getApplicationContext().getResources().getConfiguration().locale.getLanguage());
        // The app's own texts follow.
        assertEquals("Idioma", activity.getApplicationContext().getString(R.string.setting_language));
        // The relaunch is started from the application, so it is read from the application's
        // shadow rather than the activity's.
        Intent relaunch = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("mobi.caldador.booster.modules.main.MainActivity", relaunch.getComponent().getClassName());
        assertTrue(relaunch.getBooleanExtra("language", false));
        // Restores the JVM default locale to US so later tests in the same process run under it;
        // this is reached only when every assert above passed.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void fastChargeCheckboxWritesTheSwitch() {
        FastChargeSettingActivity activity = Robolectric.buildActivity(FastChargeSettingActivity.class).setup().get();
        CheckBox box = activity.findViewById(R.id.auto_clean_switch);
        // The value is read before the click, so the test holds whichever state the switch starts
        // in.
        boolean before = FastCharge.isUserSwitchEnable(activity);

        box.performClick();

        assertEquals(!before, FastCharge.isUserSwitchEnable(activity));
    }
}
