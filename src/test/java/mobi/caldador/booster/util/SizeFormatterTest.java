package mobi.caldador.booster.util;

import org.junit.Test;

import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class SizeFormatterTest {

    @Test
    public void numbersKeepADotUnderACommaLocaleSoTheStorageScreenCanParseThem() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            String[] split = SizeFormatter.splitSize(1572864);
            assertArrayEquals(new String[]{"1.50", "MB"}, split);
            assertEquals(1.5f, Float.valueOf(split[0]), 0f);
            assertEquals("15.0MB", SizeFormatter.formatSize(15728640));
            assertEquals("3.8GB", SizeFormatter.formatSize(4080218931L, true, 1));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void tenthsOfADegreeConvertInTenths() {
        // Device info passes the battery's 312 (31.2 °C) with one decimal and divides by 10.
        assertEquals(881.6f, TemperatureConverter.convert(312, 1), 0.01f);
        assertEquals(131, (int) TemperatureConverter.celsiusToFahrenheit(55, 0));
    }
}
