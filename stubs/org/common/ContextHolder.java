/* Stand-in for the maker's common library (org.common), not published anywhere. */
package org.common;

import android.content.Context;

/**
 * Holds the application context; the Application sets it in onCreate.
 */
public class ContextHolder {
    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context getContext() {
        return context;
    }
}
