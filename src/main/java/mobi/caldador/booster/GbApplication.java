/*
 * Prepares the process at start. In attachBaseContext it sets the shared config context. In
 * onCreate it sets the app context and locale, schedules analytics, registers the upgrade
 * receiver, hooks up the notification box and fast charge, and starts the background services. It
 * also counts started activities through lifecycle callbacks and exposes the result in the static
 * isForeground flag, which code without a reference to the application can read.
 */
package mobi.caldador.booster;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import org.norralor.analyticssdk.AnalyticsIntentService;

/**
 * The application: sets the context holders and tracks whether one of the app's activities is shown.
 */
public class GbApplication extends Application {
    /**
     * False until the first activity starts; true while at least one activity is between onStart
     * and onStop. Written on the main thread by the callbacks below, with no synchronization.
     */
    public static boolean isForeground;
    /**
     * Goes up in onActivityStarted and down in onActivityStopped; isForeground is recomputed from
     * it after each stop.
     */
    private int startedActivities;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Before any receiver is built (Robolectric builds the manifest's before onCreate): UpgradeReceiver's constructor reads the config through it.
        org.common.ContextHolder.setContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first in onCreate, so the later steps here, and any code using AppContext.get(), see
        // a non-null context.
        AppContext.set(this);
        mobi.caldador.booster.util.LocaleUtil.updateLocale(this);
        // Analytics: heartbeat, info, event upload and db space alarms.
        AnalyticsIntentService.scheduleAlarms(this);
        // From API 24 a manifest receiver gets no connectivity changes: the upgrade check listens at run time.
        registerReceiver(new mobi.caldador.booster.upgrade.UpgradeReceiver(), new android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        // The notification box: its events go to the event log; its priority list comes from the config server.
        oplayer.nmbb.com.myapplication.LogEvent.getInstance().setEvent(new NoticeEventLogger());
        // The config URL comes from the string resource mnmn_filter_url. The event hook is
        // installed just before this call.
        oplayer.nmbb.com.myapplication.LogEvent.getInstance().initConfig(this, -1, getString(R.string.mnmn_filter_url), 3);
        com.google.android.gms.fc.sdk.FastCharge.init(this, "default", new java.util.ArrayList<String>(), "", null, new com.google.android.gms.fc.core.report.InitConfig("default"));
        mobi.rendalia.defender.lib.BackgroundService.launch(this);
        startService(new android.content.Intent(this, mobi.melvono.boostball.component.BoostBallService.class).putExtra("init", true));
        startService(new android.content.Intent(this, mobi.caldador.booster.service.SwiftBoosterService.class));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Any started activity makes the app foreground at once.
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
                // The flag turns false only when the last started activity stops: two started and
                // one stopped leaves a count of 1, so the flag stays true.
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
