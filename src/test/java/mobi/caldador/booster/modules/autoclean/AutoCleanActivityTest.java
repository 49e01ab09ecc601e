/*
 * Checks that the auto-clean settings screen writes its seek bar and switch row straight into
 * BoostBallConfig. Moving the bar to 85 must store 85 and show it, with a percent sign, after the
 * memory label. One click on the row must turn auto clean off and disable the bar.
 */
package mobi.caldador.booster.modules.autoclean;

import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.caldador.booster.R;
import mobi.melvono.boostball.BoostBallConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AutoCleanActivityTest {

    @Test
    public void switchAndThresholdAreWrittenToTheBoostBall() {
        AutoCleanActivity activity = Robolectric.buildActivity(AutoCleanActivity.class).setup().get();
        SeekBar seekBar = activity.findViewById(R.id.auto_clean_seekbar);

        // setProgress fires only the progress-changed callback and never the touch-tracking ones,
        // so the threshold must be stored from that callback for the next assertion to hold.
        seekBar.setProgress(85);
        assertEquals(85, BoostBallConfig.getMemoryThreshold(activity));
        assertEquals(activity.getString(R.string.when_memory_more_than) + "85%",
                ((TextView) activity.findViewById(R.id.auto_clean_memory_value)).getText().toString());

        // The row flips the switch; off, the threshold can't be changed.
        activity.findViewById(R.id.ll_auto_select).performClick();
        // One click leaves the feature off, so the screen must open with auto clean enabled.
        assertFalse(BoostBallConfig.isAutoCleanEnabled(activity));
        assertFalse(seekBar.isEnabled());
    }
}
