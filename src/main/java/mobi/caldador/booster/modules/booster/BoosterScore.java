/*
 * Returns ScoreCalculator.calculate's result unchanged, so the same readings give the same score
 * under either name.
 */
package mobi.caldador.booster.modules.booster;

import mobi.caldador.booster.model.RamUsage;
import mobi.caldador.booster.model.StorageUsage;
import mobi.caldador.booster.model.TemperatureInfo;

/**
 * ScoreCalculator under the name the service uses.
 */
public class BoosterScore extends ScoreCalculator {

    public static float compute(RamUsage ram, TemperatureInfo temperature, StorageUsage storage) {
        return calculate(ram, temperature, storage);
    }
}
