/*
 * Produces blurred bitmaps by shrinking the source and running a two-pass box blur over its pixel
 * array, and rotates bitmaps with a Matrix.
 */
package mobi.caldador.booster.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Blurring and rotating bitmaps.
 */
public class ImageUtil {

    /**
     * A mutable blurred copy, a quarter of the size: a box blur of the given radius run across and
     * then down. Null in, null out.
     */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        // A quarter of the size in each direction, never below 1: a 400x200 source blurs as
        // 100x50, and a 3x3 one as 1x1.
        int width = Math.max(1, source.getWidth() / 4);
        int height = Math.max(1, source.getHeight() / 4);
        // The copy is a mutable ARGB_8888 bitmap, which setPixels below needs.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The first pass blurs rows (step 1, the next row a width apart); the second blurs columns
        // (step width, the next column 1 apart). Together they give a square box.
        boxBlur(pixels, width, height, radius, 1, width);
        boxBlur(pixels, height, width, radius, width, 1);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages each pixel with its neighbours within radius along lines of the given length; step
     * moves along a line, lineStep to the next line.
     */
    private static void boxBlur(int[] pixels, int length, int lines, int radius, int step, int lineStep) {
        // Each line is copied first, so the averages read original values and not ones already
        // replaced earlier on the same line.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the ends, so n shrinks there: with radius 1, pixel 0
                // averages 2 pixels and inner ones average 3. Radius 0 leaves the line as it is.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = line[k];
                    // Using >>> keeps alpha positive, where >> would carry the sign bit in.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    public static Bitmap adjust(Context context, Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
