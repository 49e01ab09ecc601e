package mobi.caldador.booster.system.cpu;

/**
 * The CPU temperature reader under the booster tab's name; engine.temperature.TemperatureReader
 * reads.
 */
public class CpuTemperature extends mobi.caldador.booster.engine.temperature.TemperatureReader {
}
