package mobi.caldador.booster.modules.booster;

import mobi.caldador.booster.model.RamUsage;
import mobi.caldador.booster.model.StorageUsage;
import mobi.caldador.booster.model.TemperatureInfo;

/**
 * Turns readings into a BoosterState: from the overall score, or from the worst single reading.
 */
public class StateResolver {

    /**
     * Below 40 WELL, below 70 GOOD, otherwise POOR.
     */
    public static BoosterState resolve(int score) {
        if (score < 40) {
            return BoosterState.WELL;
        }
        return score < 70 ? BoosterState.GOOD : BoosterState.POOR;
    }

    /**
     * POOR when RAM or storage is 80% used or the CPU is at 50 °C; GOOD from 60% or 40 °C; else
     * WELL.
     */
    public static BoosterState resolve(RamUsage ram, TemperatureInfo temperature, StorageUsage storage) {
        int usage = Math.max(ram.getUsagePercent(), storage.getUsagePercent());
        if (usage >= 80 || temperature.temperature >= 50) {
            return BoosterState.POOR;
        }
        if (usage >= 60 || temperature.temperature >= 40) {
            return BoosterState.GOOD;
        }
        return BoosterState.WELL;
    }
}
