/*
 * Tests the Setting screen's rows. everyRow stores app_option 1 and vibrateRow stores app_vibrate
 * false. visibleRow is shown while no lock type is set, and the arrow starts SetPassword for a
 * result.
 */
package com.mobile.applocker.view.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    @Test
    public void rowsStoreTheOptionsAndTheArrowChangesThePassword() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        SharedPreferences prefs = setting.getSharedPreferences("app_Setting", Context.MODE_PRIVATE);

        setting.everyRow.performClick();
        setting.vibrateRow.performClick();
        assertEquals(1, prefs.getInt("app_option", 0));
        // Reading with a true default checks that false was actually written, not just left unset.
        assertFalse(prefs.getBoolean("app_vibrate", true));
        // unset lock type is pattern: the pattern-path row is shown
        assertEquals(View.VISIBLE, setting.visibleRow.getVisibility());

        setting.arrowView.performClick();
        assertEquals(SetPassword.class.getName(),
                shadowOf(setting).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
