/*
 * Tests the Lock screen against a stored PIN of 2468. The right PIN sets app_applocker_unlocked
 * and finishes the screen. A wrong PIN changes neither, and the forget button opens
 * ForgetPasswordActivity.
 */
package com.mobile.applocker.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mobile.applocker.LockerTestUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockTest {
    private SharedPreferences prefs;

    @Before
    public void storedPin() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_Setting", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("app_first_open", false).putInt("app_lock_type", 1)
                .putString("app_pin_password", "2468").commit();
    }

    private Lock openLock() {
        // The "packageName" extra names the package being unlocked, here this app's own package.
        Intent intent = new Intent().putExtra("packageName", RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(Lock.class, intent).setup().get();
    }

    @Test
    public void theStoredPinUnlocks() {
        Lock lock = openLock();
        // The first fragment's view holds the PIN pad.
        LockerTestUtil.typePin(lock.fragments.get(0).getView(), "2468");

        assertTrue(prefs.getBoolean("app_applocker_unlocked", false));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void aWrongPinIsRefused() {
        Lock lock = openLock();
        LockerTestUtil.typePin(lock.fragments.get(0).getView(), "1111");

        // The flag is absent, so reading it with a false default proves nothing was written.
        assertFalse(prefs.getBoolean("app_applocker_unlocked", false));
        assertFalse(lock.isFinishing());
    }

    @Test
    public void forgetOpensTheRecovery() {
        Lock lock = openLock();
        lock.forgetButton.performClick();

        assertEquals(ForgetPasswordActivity.class.getName(),
                shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }
}
