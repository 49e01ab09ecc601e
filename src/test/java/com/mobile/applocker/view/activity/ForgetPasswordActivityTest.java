/*
 * Tests the birthday check that recovers a forgotten password, against a stored birthday of
 * 1990/7/16. With the pickers untouched, the second continue button starts SetPassword and
 * finishes. A changed day shows the date error and stays open.
 */
package com.mobile.applocker.view.activity;

import android.content.Context;
import android.content.Intent;

import com.mobile.applocker.StringIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    @Before
    public void storedBirthday() {
        // The birthday parts are stored as strings. The first test expects the pickers to start at
        // this date, since it taps continue without changing them.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_Setting", Context.MODE_PRIVATE).edit()
                .putBoolean("app_first_open", false)
                .putString("app_forget_password_year", "1990")
                .putString("app_forget_password_month", "7")
                .putString("app_forget_password_day", "16").commit();
    }

    @Test
    public void theRightBirthdayLeadsToANewPassword() {
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        activity.secondContinueButton.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetPassword.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongBirthdayShowsTheError() {
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // Index 0 is expected to give a day other than the stored 16.
        activity.dayPicker.setSelected(0);
        activity.secondContinueButton.performClick();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // On a mismatch, the title text is replaced by the date error text.
        assertEquals(activity.getString(StringIds.applock_date_error), activity.titleText.getText().toString());
    }
}
