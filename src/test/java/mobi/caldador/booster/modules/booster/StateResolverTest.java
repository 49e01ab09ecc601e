/*
 * Pins the score bands that map to BoosterState: WELL below 40, GOOD from 40 to 69 and POOR from
 * 70. It also checks that ScoreCalculator's weighted readings land in the same band whether
 * resolved from the readings or from the integer score.
 */
package mobi.caldador.booster.modules.booster;

import org.junit.Test;

import mobi.caldador.booster.model.RamUsage;
import mobi.caldador.booster.model.StorageUsage;
import mobi.caldador.booster.model.TemperatureInfo;

import static org.junit.Assert.assertEquals;

public class StateResolverTest {

    @Test
    public void scoreBandsGiveTheStates() {
        assertEquals(BoosterState.WELL, StateResolver.resolve(39));
        assertEquals(BoosterState.GOOD, StateResolver.resolve(40));
        // BoosterEvaluator must agree with StateResolver at the top of the GOOD band.
        assertEquals(BoosterState.GOOD, BoosterEvaluator.evaluate(69));
        assertEquals(BoosterState.POOR, StateResolver.resolve(70));
    }

    @Test
    public void readingsGiveTheStateOfTheirScore() {
        StorageUsage noGames = new StorageUsage(0, 0);
        // 95% RAM, 38 °C, 25% storage: 47.5 + 11.4 + 5 = 63, GOOD by either overload.
        RamUsage ram = new RamUsage(100, 95);
        TemperatureInfo cpu = new TemperatureInfo(38);
        StorageUsage storage = new StorageUsage(100, 25);
        assertEquals(BoosterState.GOOD, StateResolver.resolve(ram, cpu, storage));
        // The cast truncates the sum 63.9 to 63, still GOOD, so both paths give the same state.
        assertEquals(BoosterState.GOOD, StateResolver.resolve((int) ScoreCalculator.calculate(ram, cpu, storage)));
        // 40% RAM, 30 °C and empty storage give 20 + 9 + 0 = 29, below 40, so WELL.
        assertEquals(BoosterState.WELL, StateResolver.resolve(new RamUsage(100, 40), new TemperatureInfo(30), noGames));
        // 80% RAM, 50 °C, no storage: 40 + 15 + 0.
        assertEquals(55, (int) ScoreCalculator.calculate(new RamUsage(100, 80), new TemperatureInfo(50), noGames));
    }
}
