/*
 * Seeds a sticky battery broadcast and the Fahrenheit unit preference, opens the device info
 * screen and checks the text it shows for the build, the CPU cores and each battery field. The
 * sticky intent is sent before the activity is built, so registering for ACTION_BATTERY_CHANGED
 * returns it at once. Idling the main looper then lets any posted update run before the text is
 * read.
 */
package mobi.caldador.booster.modules.deviceinfo;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.caldador.booster.R;
import mobi.caldador.booster.data.prefs.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    @Test
    public void showsTheDeviceAndTheBatteryInTheChosenUnit() {
        PreferenceStore.putInt("temperature_unit", 1);
        // As BatteryManager defines them, temperature is in tenths of a degree and voltage in
        // millivolts: 312 means 31.2 °C and 4012 means 4.012 V.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_NOT_CHARGING)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4012)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(android.os.Build.BRAND, text(activity, R.id.tv_device_brand));
        // The core count comes from the JVM running the test, so the expected value is read the
        // same way rather than fixed.
        assertEquals(String.valueOf(Runtime.getRuntime().availableProcessors()), text(activity, R.id.tv_cpu_cores));
        assertEquals("Not charging", text(activity, R.id.tv_battery_state));
        // 31.2 °C is 88.16 °F; the screen cuts the tenths.
        assertEquals("88.1℉", text(activity, R.id.tv_temperature_sensor));
        // 4012 mV appears as volts with one decimal, 4.0V.
        assertEquals("4.0V", text(activity, R.id.tv_battery_voltage));
        // BATTERY_PLUGGED_USB is shown as the plain label USB.
        assertEquals("USB", text(activity, R.id.tv_charging_state));
    }

    private static String text(DeviceInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
