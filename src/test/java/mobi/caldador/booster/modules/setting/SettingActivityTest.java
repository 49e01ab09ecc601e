/*
 * Checks the settings screen's rows. A subscriber on the default EventBus records BoosterEvents
 * while the temperature and notice rows are clicked; the test then checks the stored unit, the
 * Fahrenheit icon and the single event the notice switch produced. The second test checks that the
 * language row opens ChooseLanguageActivity and that the shortcut row eventually creates the
 * quick-start shortcut.
 */
package mobi.caldador.booster.modules.setting;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mobi.caldador.booster.BoosterTestApps;
import mobi.caldador.booster.R;
import mobi.caldador.booster.data.prefs.PreferenceStore;
import mobi.caldador.booster.event.BoosterEvent;
import mobi.caldador.booster.util.shortcut.ShortcutHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Filled by onEvent only while this test object is registered on the bus.
     */
    private final List<BoosterEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(BoosterEvent event) {
        events.add(event);
    }

    @Test
    public void unitAndNoticeSwitchesReachTheirReaders() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Registered after setup, so only events caused by the two clicks are recorded.
        EventBus.getDefault().register(this);

        activity.findViewById(R.id.ll_temperature).performClick();
        activity.findViewById(R.id.ll_notice).performClick();
        // Unregistered before any assert, so a failing assert cannot leave the object on the
        // shared default bus.
        EventBus.getDefault().unregister(this);

        // The unit is read back through the store the screens read; the service hears the switch.
        assertEquals(1, PreferenceStore.getInt("temperature_unit", 0));
        // Unit 1 must also switch the row's icon to ic_f_temp.
        assertEquals(R.mipmap.ic_f_temp, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.btn_temperature)).getDrawable()).getCreatedFromResId());
        // The notice click alone posts one event: kind 1 with value false.
        assertEquals(1, events.size());
        assertEquals(1, events.get(0).kind);
        assertFalse(events.get(0).value);
    }

    @Test
    public void languageRowOpensTheListAndShortcutRowPinsTheQuickStartFolder() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.ll_language).performClick();
        assertEquals(ChooseLanguageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.ll_create_shortcut).performClick();
        // The shortcut is created asynchronously; waitFor polls until one exists named by the
        // quick_start string followed by " Apps".
        BoosterTestApps.waitFor(() -> ShortcutHelper.hasShortcut(activity, activity.getString(R.string.quick_start) + " Apps"));
    }
}
