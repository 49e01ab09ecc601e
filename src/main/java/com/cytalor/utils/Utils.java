/*
 * Converts density-independent pixels to screen pixels.
 */
package com.cytalor.utils;

import android.content.Context;

/**
 * Unit conversion for the older game list versions.
 */
public class Utils {

    /**
     * Converts dp to whole pixels, rounded to nearest.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest. For example, 3dp at density 1.5 is 4.5,
        // plus 0.5 is 5.0, giving 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
