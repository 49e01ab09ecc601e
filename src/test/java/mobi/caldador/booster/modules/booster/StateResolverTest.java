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
        assertEquals(BoosterState.GOOD, BoosterEvaluator.evaluate(69));
        assertEquals(BoosterState.POOR, StateResolver.resolve(70));
    }

    @Test
    public void worstReadingDecidesAndUnknownSizesCountAsEmpty() {
        StorageUsage noGames = new StorageUsage(0, 0);
        assertEquals(BoosterState.WELL, StateResolver.resolve(new RamUsage(100, 59), new TemperatureInfo(39), noGames));
        assertEquals(BoosterState.GOOD, StateResolver.resolve(new RamUsage(100, 10), new TemperatureInfo(40), noGames));
        assertEquals(BoosterState.POOR, StateResolver.resolve(new RamUsage(100, 10), new TemperatureInfo(30), new StorageUsage(10, 8)));
        // 80% RAM, 50 °C, no storage: 40 + 15 + 0.
        assertEquals(55, (int) ScoreCalculator.calculate(new RamUsage(100, 80), new TemperatureInfo(50), noGames));
    }
}
