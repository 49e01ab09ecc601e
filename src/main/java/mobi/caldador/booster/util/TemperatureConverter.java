/*
 * Converts scaled Celsius integers to Fahrenheit; convert and toFahrenheit are aliases.
 */
package mobi.caldador.booster.util;

/**
 * Celsius to Fahrenheit. The second argument is the number of decimals the value carries as an
 * integer: 0 for whole degrees, 1 for tenths (312 = 31.2 °C gives 882 = 88.2 °F).
 */
public class TemperatureConverter {

    public static float celsiusToFahrenheit(int celsius, int decimals) {
        // Only the 32 offset needs the 10^decimals scale, and the result isn't rounded: 312 with 1
        // gives 561.6 + 320 = 881.6.
        return celsius * 9f / 5f + 32f * (float) Math.pow(10, decimals);
    }

    public static float convert(int celsius, int decimals) {
        return celsiusToFahrenheit(celsius, decimals);
    }

    public static float toFahrenheit(int celsius, int decimals) {
        return celsiusToFahrenheit(celsius, decimals);
    }
}
