/*
 * Produces one Celsius integer by walking sensorFiles in order and scaling and range-checking each
 * reading. When no file qualifies, it asks the sticky battery broadcast instead. sensorFiles is
 * public and mutable, so paths callers add or remove change the search for every later call;
 * read() is the same lookup.
 */
package mobi.caldador.booster.engine.temperature;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.caldador.booster.AppContext;

/**
 * Reads the CPU temperature in whole degrees Celsius from the kernel's thermal files, falling
 * back to the battery temperature. sysinfo.cpu.CpuTemperatureReader and system.cpu.CpuTemperature
 * are this reader under their callers' names.
 */
public class TemperatureReader {

    /**
     * Files tried in order; the first that holds a plausible value wins. Values above 1000 are
     * millidegrees.
     */
    public static List<String> sensorFiles = new ArrayList<>(Arrays.asList(
            "/sys/class/thermal/thermal_zone0/temp",
            "/sys/devices/virtual/thermal/thermal_zone0/temp",
            "/sys/class/thermal/thermal_zone1/temp",
            "/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp",
            "/sys/devices/platform/omap/omap_temp_sensor.0/temperature",
            "/sys/class/hwmon/hwmon0/device/temp1_input"));

    public static int getCpuTemperature() {
        for (String path : sensorFiles) {
            Integer value = readFile(path);
            if (value != null) {
                // Example: 45000 becomes 45 and 45 stays 45; exactly 1000 is kept as is and then
                // fails the range check.
                int celsius = value > 1000 ? value / 1000 : value;
                // Only 1 to 149 °C is accepted; 0, negative or larger values move on to the next
                // file.
                if (celsius > 0 && celsius < 150) {
                    return celsius;
                }
            }
        }
        return readBatteryTemperature();
    }

    public static int read() {
        return getCpuTemperature();
    }

    private static Integer readFile(String path) {
        File file = new File(path);
        if (!file.canRead()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            // An empty file gives null, and text that isn't an integer, such as a decimal, gives
            // null via NumberFormatException, so the caller tries the next file.
            return line == null ? null : Integer.valueOf(line.trim());
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    }

    /**
     * The sticky battery broadcast gives tenths of a degree; 0 when there is none.
     */
    private static int readBatteryTemperature() {
        if (AppContext.get() == null) {
            return 0;
        }
        // Registering a null receiver only returns the last sticky ACTION_BATTERY_CHANGED intent;
        // nothing stays registered.
        Intent battery = AppContext.get().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Example: 312 tenths gives 31 by integer division.
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
    }
}
