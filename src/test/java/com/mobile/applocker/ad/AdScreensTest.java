/*
 * Checks that both ad screens close by themselves when no ad is available. The dialog finishes
 * once queued main-looper work runs, and the box finishes during setup.
 */
package com.mobile.applocker.ad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {

    @Test
    public void theAdDialogClosesWhenNoAdComes() {
        AppLockerAdDialogActivity dialog = Robolectric.buildActivity(AppLockerAdDialogActivity.class).setup().get();
        // The dialog is only expected to be finishing after this idle, not right after setup.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void theAdBoxClosesWithoutACachedAd() {
        AdApplockerBoxActivity box = Robolectric.buildActivity(AdApplockerBoxActivity.class).setup().get();
        assertTrue(box.isFinishing());
    }
}
