/*
 * Weighs three readings into one float score.
 */
package mobi.caldador.booster.modules.booster;

import mobi.caldador.booster.model.RamUsage;
import mobi.caldador.booster.model.StorageUsage;
import mobi.caldador.booster.model.TemperatureInfo;

/**
 * The overall load score, 0–100: half RAM use, three tenths CPU temperature (°C, at most 100) and
 * two tenths storage use.
 */
public class ScoreCalculator {

    public static float calculate(RamUsage ram, TemperatureInfo temperature, StorageUsage storage) {
        // The temperature is clamped to 0–100, so a reading of 120 counts as 100: RAM 60%, 120 °C
        // and storage 50% give 30 + 30 + 10 = 70.
        int celsius = Math.max(0, Math.min(100, temperature.temperature));
        return ram.getUsagePercent() * 0.5f + celsius * 0.3f + storage.getUsagePercent() * 0.2f;
    }
}
