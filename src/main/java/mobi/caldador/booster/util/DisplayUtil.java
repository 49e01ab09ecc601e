/*
 * Converts between dp and pixels at the current density, reads the status bar height and the
 * screen size class, and applies the fade transition used when screens close; several methods are
 * aliases of another.
 */
package mobi.caldador.booster.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import mobi.caldador.booster.AppContext;

/**
 * Screen sizes and units.
 */
public class DisplayUtil {

    /**
     * Adding 0.5 before the cast rounds positive values to the nearest whole pixel: at density
     * 2.75, 10 dp is 27.5 + 0.5, giving 28 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int fromDp(Context context, int dp) {
        return dpToPx(context, dp);
    }

    /**
     * The same rounding the other way: 28 px at density 2.75 is 10.18 + 0.5, cast to 10 dp.
     */
    public static int pxToDp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int fromPx(Context context, int px) {
        return pxToDp(context, px);
    }

    public static int getStatusBarHeight(Context context) {
        // Reads the platform's own dimension by name; getIdentifier gives 0 when it isn't there,
        // and then the height is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * A large screen or bigger: there the app boost screen runs before an app is launched.
     */
    public static boolean isTablet() {
        // Masks out the size class; LARGE and XLARGE pass, while UNDEFINED (0), SMALL and NORMAL
        // don't.
        int size = AppContext.get().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isSupported() {
        return isTablet();
    }

    /**
     * The step before a screen finishes on back: it fades out.
     */
    public static void handleBack(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void dismissPopups(Activity activity) {
        handleBack(activity);
    }

    public static void applyExitTransition(Activity activity) {
        handleBack(activity);
    }
}
