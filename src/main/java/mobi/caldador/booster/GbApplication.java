package mobi.caldador.booster;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The application: sets the context holders and tracks whether one of the app's activities is shown.
 */
public class GbApplication extends Application {
    public static boolean isForeground;
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.set(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                isForeground = true;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                isForeground = startedActivities > 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
