package com.mobile.applocker.ad;

import android.widget.TextView;

import com.mobile.applocker.ViewIds;
import com.mobile.applocker.ad.model.AdDisplayInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {

    @After
    public void clearCachedAd() {
        AdManager.getInstance().setAdHolder(null);
    }

    @Test
    public void theAdDialogClosesWhenNoAdComes() {
        AppLockerAdDialogActivity dialog = Robolectric.buildActivity(AppLockerAdDialogActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void theAdBoxClosesWithoutACachedAd() {
        AdApplockerBoxActivity box = Robolectric.buildActivity(AdApplockerBoxActivity.class).setup().get();
        assertTrue(box.isFinishing());
    }

    @Test
    public void theAdBoxShowsTheCachedAdAndCloses() {
        AdManager.getInstance().setAdHolder(new AdHolder(
                new AdDisplayInfo("Title", null, null, "Install", "http://example.com/ad"), null));
        AdApplockerBoxActivity box = Robolectric.buildActivity(AdApplockerBoxActivity.class).setup().get();
        assertEquals("Install", ((TextView) box.findViewById(ViewIds.btCallToAction)).getText().toString());

        box.findViewById(ViewIds.ivCross).performClick();
        assertTrue(box.isFinishing());
    }
}
