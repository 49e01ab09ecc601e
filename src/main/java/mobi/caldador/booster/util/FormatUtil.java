/*
 * Picks the binary unit a byte count reaches, scales the count to it and prints it;
 * MemoryUtil.formatSize chains all three.
 */
package mobi.caldador.booster.util;

import java.util.Locale;

/**
 * Byte counts shown as numbers of a unit (B, KB, MB, GB).
 */
public class FormatUtil {
    private static final long KB = 1024L;
    private static final long MB = KB * 1024L;
    private static final long GB = MB * 1024L;

    /**
     * The largest unit the value reaches, e.g. "GB" for 3 GB and "MB" for 900 MB.
     */
    public static String getUnit(long bytes) {
        // The boundaries are inclusive: 1023 gives "B" and 1024 gives "KB"; negative counts give
        // "B".
        if (bytes >= GB) {
            return "GB";
        } else if (bytes >= MB) {
            return "MB";
        } else if (bytes >= KB) {
            return "KB";
        }
        return "B";
    }

    public static float convertToUnit(long bytes, String unit) {
        if ("GB".equals(unit)) {
            return bytes / (float) GB;
        } else if ("MB".equals(unit)) {
            return bytes / (float) MB;
        } else if ("KB".equals(unit)) {
            return bytes / (float) KB;
        }
        // An unknown unit, "B" included, returns the count unscaled.
        return bytes;
    }

    /**
     * One decimal with a '.' point, e.g. "1.5".
     */
    public static String formatNumber(float value) {
        // Locale.US keeps the point a '.' even where the default locale uses a comma.
        return String.format(Locale.US, "%.1f", value);
    }
}
