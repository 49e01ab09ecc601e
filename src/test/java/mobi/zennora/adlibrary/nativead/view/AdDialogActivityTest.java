/*
 * Checks that AdDialogActivity finishes at once and stops its loading animation when no ad can
 * fill the placement.
 */
package mobi.zennora.adlibrary.nativead.view;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.zennora.adlibrary.WifiPlacements;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdDialogActivityTest {

    /** With no ad to fill the placement, the dialog closes at once instead of waiting 30 s. */
    @Test
    public void noAdClosesTheDialogWithoutWaitingForTheTimeout() {
        // The placement is passed by the extra that the activity reads.
        Intent intent = new Intent().putExtra("adPlacement", WifiPlacements.locker_when_messagebox);
        AdDialogActivity activity = Robolectric.buildActivity(AdDialogActivity.class, intent).setup().get();
        // Idling runs the load result posted to the main looper; the 30 s timeout is never
        // reached.
        shadowOf(activity.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertFalse(activity.loadingAnimation.isRunning());
    }
}
