/*
 * Returns the application context behind whatever context is given.
 */
package swift.mobi.dotc.boostball.utils;

import android.content.Context;

/**
 * The application context behind any context.
 */
public class ContextUtils {

    public static Context getContext(Context context) {
        return context.getApplicationContext();
    }
}
