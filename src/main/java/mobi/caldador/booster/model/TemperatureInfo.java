/*
 * An immutable holder whose value is set once in the constructor.
 */
package mobi.caldador.booster.model;

/**
 * CPU temperature in °C; 0 when it can't be read.
 */
public class TemperatureInfo {
    public final int temperature;

    public TemperatureInfo(int temperature) {
        this.temperature = temperature;
    }
}
