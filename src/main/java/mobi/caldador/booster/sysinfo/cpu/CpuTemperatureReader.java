package mobi.caldador.booster.sysinfo.cpu;

/**
 * The CPU temperature reader under the service's name; engine.temperature.TemperatureReader reads.
 */
public class CpuTemperatureReader extends mobi.caldador.booster.engine.temperature.TemperatureReader {
}
