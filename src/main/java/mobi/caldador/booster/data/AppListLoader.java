/*
 * A subclass singleton: getInstance is synchronized and builds a new loader when none exists or
 * when the stored context differs from the given context's application context.
 */
package mobi.caldador.booster.data;

import android.content.Context;

/**
 * The booster tab's game list (games.AppListLoader) under the name the quick-start folder uses.
 */
public class AppListLoader extends mobi.caldador.booster.games.AppListLoader {
    private static AppListLoader instance;

    /**
     * Private, so instances come only from getInstance.
     */
    private AppListLoader(Context context) {
        super(context);
    }

    public static synchronized AppListLoader getInstance(Context context) {
        // A new application (a new process, or a new test) gets a new loader.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppListLoader(context);
        }
        return instance;
    }
}
