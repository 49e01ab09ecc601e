package mobi.melvono.boostball.utils;

import android.content.Context;

/**
 * The application context behind any context.
 */
public class AppContextUtil {

    public static Context getAppContext(Context context) {
        return context.getApplicationContext();
    }
}
