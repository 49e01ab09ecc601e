/*
 * Loads the number typeface from assets on first use and caches it; if loading throws,
 * Typeface.DEFAULT is cached instead and the asset is not tried again.
 */
package mobi.caldador.booster.util;

import android.graphics.Typeface;

import mobi.caldador.booster.AppContext;

/**
 * The typeface of the big numbers, assets/fonts/booster_number.ttf.
 */
public class FontUtil {
    private static Typeface typeface;

    public static synchronized Typeface getTypeface() {
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(AppContext.get().getAssets(), "fonts/booster_number.ttf");
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
        }
        return typeface;
    }
}
