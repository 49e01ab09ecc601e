/*
 * Opens the result screen with result type 1 and a size string that is already formatted. It
 * checks the headline and the hidden RAM-clean entry, and that tapping CPU cooling starts that
 * screen and finishes this one.
 */
package mobi.caldador.booster.modules.booster;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.caldador.booster.R;
import mobi.caldador.booster.modules.cpuCooling.CpuCoolingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoosterResultActivityTest {

    @Test
    public void powerBoostResultShowsTheSizeAndOffersTheOtherTools() {
        // The size arrives as text and appears verbatim before the fixed suffix, so this screen
        // does no unit conversion.
        Intent intent = new Intent().putExtra("resultType", 1).putExtra("resultSize", "120.0MB");
        BoosterResultActivity activity = Robolectric.buildActivity(BoosterResultActivity.class, intent).setup().get();

        assertEquals("120.0MB of memory released", ((TextView) activity.findViewById(R.id.total_size_view)).getText().toString());
        // Result type 1 hides the RAM-clean entry and leaves the other tools on offer.
        assertEquals(View.GONE, activity.findViewById(R.id.ram_clean).getVisibility());
        activity.findViewById(R.id.cpu_cooling).performClick();

        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(CpuCoolingActivity.class.getName(), next.getComponent().getClassName());
        // Moving on to another tool also closes the result page, so back does not return to it.
        assertTrue(activity.isFinishing());
    }
}
