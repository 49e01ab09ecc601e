/*
 * Tests PIN setup on SetPassword. The PIN is typed, confirmed by typing it again, and sent with
 * the continue button each time. On a first setup, the birthday screen is started for a result and
 * must return 105 before anything is saved. On success the screen saves the PIN, lock type 1, the
 * birthday and first-run done, then returns 101. A confirmation that differs disables continue and
 * saves nothing until the entry resets 500 ms later.
 */
package com.mobile.applocker.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mobile.applocker.LockerTestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordTest {

    private SetPassword openPinPage() {
        SetPassword activity = Robolectric.buildActivity(SetPassword.class).setup().get();
        // Switches from the default entry to the PIN pad. The idle lets pinFragment's view exist
        // before anything is typed.
        activity.usePasswordButton.performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void firstSetUpSavesThePinAfterTheBirthday() {
        SetPassword activity = openPinPage();
        LockerTestUtil.typePin(activity.pinFragment.getView(), "1234");
        // The first continue keeps the PIN; the second typing is the confirmation.
        activity.continueButton.performClick();
        LockerTestUtil.typePin(activity.pinFragment.getView(), "1234");
        activity.continueButton.performClick();

        // first set-up: the security birthday is asked before saving
        Intent birthday = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ForgetPasswordActivity.class.getName(), birthday.getComponent().getClassName());
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, birthday).setup().get();
        // Opened from SetPassword, the birthday screen uses its plain continue button and finishes
        // with result 105.
        forget.continueButton.performClick();
        assertEquals(105, shadowOf(forget).getResultCode());
        // Hands the 105 back to SetPassword, which is what triggers the save.
        shadowOf(activity).receiveResult(birthday, 105, null);

        SharedPreferences prefs = activity.getSharedPreferences("app_Setting", Context.MODE_PRIVATE);
        assertEquals("1234", prefs.getString("app_pin_password", null));
        assertEquals(1, prefs.getInt("app_lock_type", -1));
        // The year comes from the birthday screen's untouched pickers, and "1990" is expected.
        assertEquals("1990", prefs.getString("app_forget_password_year", null));
        assertFalse(prefs.getBoolean("app_first_open", true));
        assertEquals(101, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aConfirmationThatDiffersIsRefused() {
        // With first open already done, the birthday step is skipped and a matching confirmation
        // saves at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_Setting", Context.MODE_PRIVATE)
                .edit().putBoolean("app_first_open", false).commit();
        SetPassword activity = openPinPage();
        LockerTestUtil.typePin(activity.pinFragment.getView(), "1234");
        activity.continueButton.performClick();
        LockerTestUtil.typePin(activity.pinFragment.getView(), "9999");

        assertFalse(activity.continueButton.isEnabled());
        assertNull(activity.getSharedPreferences("app_Setting", Context.MODE_PRIVATE)
                .getString("app_pin_password", null));
        // Advancing 500 ms runs the delayed reset after the mismatch. Typing once more and
        // pressing continue then saves, so the reset keeps the first PIN and waits for a new
        // confirmation.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        // typed again after the reset, the right PIN is taken and saved
        LockerTestUtil.typePin(activity.pinFragment.getView(), "1234");
        activity.continueButton.performClick();
        assertEquals("1234", activity.getSharedPreferences("app_Setting", Context.MODE_PRIVATE)
                .getString("app_pin_password", null));
        assertEquals(101, shadowOf(activity).getResultCode());
    }

}
