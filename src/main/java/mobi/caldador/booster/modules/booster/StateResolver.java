/*
 * Maps an integer score onto three bands. The readings overload goes through ScoreCalculator
 * first, so both overloads use the same cut-offs.
 */
package mobi.caldador.booster.modules.booster;

import mobi.caldador.booster.model.RamUsage;
import mobi.caldador.booster.model.StorageUsage;
import mobi.caldador.booster.model.TemperatureInfo;

/**
 * Turns readings into a BoosterState through their overall score.
 */
public class StateResolver {

    /**
     * Below 40 WELL, below 70 GOOD, otherwise POOR.
     */
    public static BoosterState resolve(int score) {
        // Each lower bound belongs to the higher band: 39 is WELL, 40 GOOD, 69 GOOD, 70 POOR, and
        // any negative score is WELL.
        if (score < 40) {
            return BoosterState.WELL;
        }
        return score < 70 ? BoosterState.GOOD : BoosterState.POOR;
    }

    /**
     * The state of the readings' overall score, so that both overloads agree.
     */
    public static BoosterState resolve(RamUsage ram, TemperatureInfo temperature, StorageUsage storage) {
        // The cast truncates, so 69.9 becomes 69 and stays GOOD.
        return resolve((int) ScoreCalculator.calculate(ram, temperature, storage));
    }
}
