/*
 * Drives two settings screens through their views. SActivity's rows are clicked and checked
 * against PreferenceStore values, BoosterEvent posts and the next started activity. SBActivity's
 * clear button is checked to appear after a BoostSettingChangedEvent and to hide again after its
 * own click.
 */
package mobi.caldador.booster.m.s;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.gl.an.BoostSettingChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mobi.caldador.booster.R;
import mobi.caldador.booster.data.prefs.PreferenceStore;
import mobi.caldador.booster.event.BoosterEvent;
import mobi.caldador.booster.modules.setting.ChooseLanguageActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionScreensTest {

    private final List<BoosterEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(BoosterEvent event) {
        events.add(event);
    }

    @Test
    public void settingsRowsUseTheAppsPrefsEventsAndScreens() {
        SActivity activity = Robolectric.buildActivity(SActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.ie).getVisibility());
        activity.findViewById(R.id.i6).performClick();
        // A stored 1, where the default read here is 0, shows that the click wrote the value.
        assertEquals(1, PreferenceStore.getInt("temperature_unit", 0));
        // Registered only around one click, so events holds exactly what that click posted: one
        // event whose value is false.
        EventBus.getDefault().register(this);
        activity.findViewById(R.id.id).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals(1, PreferenceStore.getInt("isNoticeOpen", 0));
        assertEquals(1, events.size());
        assertEquals(false, events.get(0).value);
        activity.findViewById(R.id.i7).performClick();
        // getNextStartedActivity removes the started intent from the queue as it reads it.
        assertEquals(ChooseLanguageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scheduledBoostClearButtonFollowsTheSettingsChanges() {
        SBActivity activity = Robolectric.buildActivity(SBActivity.class).setup().get();
        View clear = activity.findViewById(R.id.i3);
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.i4)).getTabCount());
        // Posted on the default EventBus, to which the activity is subscribed after setup; the
        // clear button turns visible in response.
        EventBus.getDefault().post(new BoostSettingChangedEvent(true));
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals(View.GONE, clear.getVisibility());
    }
}
