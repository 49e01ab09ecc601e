/*
 * get, getContext and getInstance are three names for one static field, which stays null until set
 * is called.
 */
package mobi.caldador.booster;

import android.content.Context;

/**
 * Holds the application context, set once by GbApplication.
 */
public class AppContext {
    private static Context context;

    public static void set(Context appContext) {
        // Falls back to the given context when it has no application context.
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context get() {
        return context;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getInstance() {
        return context;
    }
}
