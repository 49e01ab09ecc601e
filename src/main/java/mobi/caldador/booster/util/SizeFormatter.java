/*
 * Scales a byte count to the largest binary unit up to TB and prints it with DecimalFormat under
 * Locale.US, either with a fixed number of decimals or with decimals chosen to keep about three
 * significant digits.
 */
package mobi.caldador.booster.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Byte sizes as text in binary units, always with '.' decimals so the numbers parse back with
 * Float.valueOf.
 */
public class SizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String formatSize(long size) {
        String[] parts = splitSize(size);
        return parts[0] + parts[1];
    }

    public static String formatSize(long size, boolean withUnit, int decimals) {
        // A decimals value of 1 builds "0.0", and 0 or less builds just "0"; 1572864 bytes with 1
        // decimal and withUnit give "1.5MB".
        int unit = unitIndex(size);
        StringBuilder pattern = new StringBuilder("0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        String number = format(pattern.toString(), scaled(size, unit));
        return withUnit ? number + UNITS[unit] : number;
    }

    /**
     * The number and its unit, e.g. {"1.50", "MB"} for 1572864 bytes; bytes are whole.
     */
    public static String[] splitSize(long size) {
        int unit = unitIndex(size);
        float value = scaled(size, unit);
        // Whole bytes use "0", so 1023 stays "1023" with unit "B".
        return new String[]{format(unit == 0 ? "0" : getDecimalPattern(value), value), UNITS[unit]};
    }

    /**
     * Three significant digits at most: "0" from 100, "0.0" from 10, "0.00" below.
     */
    public static String getDecimalPattern(float value) {
        // For example, 123.4 gives "123", 12.34 gives "12.3" and 1.234 gives "1.23".
        if (value >= 100) {
            return "0";
        }
        return value >= 10 ? "0.0" : "0.00";
    }

    /**
     * A camera's pixel count in hundredths of a megapixel: 13,000,000 pixels give 1300.
     */
    public static int toMegapixelHundredths(long pixels) {
        // Rounded to the nearest value: 12,345,678 pixels give 1234.5678, rounded to 1235.
        return Math.round(pixels / 10000f);
    }

    private static int unitIndex(long size) {
        int unit = 0;
        double value = size;
        // Divides by 1024 until the value is below it, stopping at TB, so 1572864 gives index 2
        // (MB) and anything of a petabyte or more still reads in TB.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit;
    }

    private static float scaled(long size, int unit) {
        return (float) (size / Math.pow(1024, unit));
    }

    private static String format(String pattern, float value) {
        return new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US)).format(value);
    }
}
