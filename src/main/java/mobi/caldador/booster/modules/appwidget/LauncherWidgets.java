/*
 * Home-screen widget provider: onUpdate makes a tap on the widget's launcher icon open
 * MainActivity with an "action" extra of 4097, and the other callbacks only log.
 */
package mobi.caldador.booster.modules.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import mobi.caldador.booster.R;
import mobi.caldador.booster.AppLog;
import mobi.caldador.booster.modules.main.MainActivity;

public class LauncherWidgets extends AppWidgetProvider {
    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        AppLog.log("LauncherWidgets", "===onRestored=====");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches each widget broadcast to the matching on* callback, so this
        // log line follows that callback for every broadcast received.
        super.onReceive(context, intent);
        AppLog.log("LauncherWidgets", "===onReceive=====");
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        AppLog.log("LauncherWidgets", "===onUpdate=====");
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("action", 4097);
        // FLAG_CANCEL_CURRENT cancels any matching PendingIntent made earlier (same request code 0
        // and intent) and replaces it, so old copies held elsewhere stop working.
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.activity_widget_booster);
        views.setOnClickPendingIntent(R.id.iv_launcher, pending);

        ComponentName widget = new ComponentName(context, LauncherWidgets.class);
        // Updating by ComponentName applies the same views to every instance of this provider, not
        // only to the ids in appWidgetIds.
        AppWidgetManager.getInstance(context).updateAppWidget(widget, views);


    }



    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        AppLog.log("LauncherWidgets", "===onAppWidgetOptionsChanged=====");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        AppLog.log("LauncherWidgets", "===onEnabled=====");
 }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        AppLog.log("LauncherWidgets", "===onRestored=====");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        AppLog.log("LauncherWidgets", "===onDisabled=====");
    }
}
