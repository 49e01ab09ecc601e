/*
 * Runs the app's self-update flow on the IntentService worker thread, sending each started intent
 * to a handler by its action. A version check, silent or user-triggered, goes through
 * VersionChecker. A found version is either a market listing (info.from) or an APK that
 * ApkDownloader fetches and validates, and handleVersionFound records it and, at notify levels 3
 * and 4, arms an hourly alarm that re-enters the service with ACTION_NOTIFY. Each alarm tick shows
 * a notification (level 3) or a system-alert dialog (level 4), spaced by config intervals kept in
 * UpgradePrefs, and tapping either leads to installing or to the market page. onCreate has to run
 * before any handler because it loads the config they all read.
 */
package mobi.caldador.booster.upgrade;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.WindowManager;

import java.util.Calendar;

import mobi.zennora.toolboxlibrary.analytics.EventLogger;
import mobi.zennora.toolboxlibrary.config.ConfigLoader;
import mobi.zennora.toolboxlibrary.config.jsonbean.UpgradeConfigBean;
import mobi.zennora.toolboxlibrary.market.MarketLauncher;
import mobi.caldador.booster.AppContext;
import mobi.caldador.booster.AppLog;
import mobi.caldador.booster.R;

import org.common.ui.MessageUtils;

public class UpgradeIntentService extends IntentService {
    private static final String ACTION_UPGRADE_SLIENT = "mobi.caldador.booster.action.UPGRADE_SLIENT";
    private static final String ACTION_UPGRADE_DISPLAY = "mobi.caldador.booster.action.UPGRADE_DISPLAY";
    private static final String ACTION_ON_APK_DOWNLOADED = "mobi.caldador.booster.action.ON_APK_DOWNLOADED";
    private static final String ACTION_NOTIFY = "mobi.caldador.booster.action.NOTIFY";
    private static final String ACTION_INSTALL_APK = "mobi.caldador.booster.ACTION_INSTALL_APK";

    String TAG = "UpgradeManager";

    /**
     * Loaded once per service instance in onCreate; every notify decision reads its level and its
     * interval arrays from here.
     */
    private UpgradeConfigBean config;
    private VersionChecker versionChecker;

    public UpgradeIntentService() {
        super("UpgradeIntentService");
    }

    /**
     * Each static starter wraps one action in an explicit intent to this service and swallows any
     * start failure, so a caller gets no signal when the service could not be started.
     */
    public static void startSilentCheck(Context context) {
        Intent intent = new Intent(context, UpgradeIntentService.class);
        intent.setAction(ACTION_UPGRADE_SLIENT);
        try {
            context.startService(intent);
        }catch (Exception e)
        {

        }
    }

    public static void startForegroundCheck(Context context) {
        Intent intent = new Intent(context, UpgradeIntentService.class);
        intent.setAction(ACTION_UPGRADE_DISPLAY);
        try {
            context.startService(intent);
        }catch (Exception e)
        {

        }
    }

    public static void startApkDownloadedHandling(Context context) {
        Intent intent = new Intent(context, UpgradeIntentService.class);
        intent.setAction(ACTION_ON_APK_DOWNLOADED);
        try {
            context.startService(intent);
        }catch (Exception e)
        {

        }
    }

    public static void startInstallApk(Context context) {
        Intent intent = new Intent(context, UpgradeIntentService.class);
        intent.setAction(ACTION_INSTALL_APK);
        try {
            context.startService(intent);
        }catch (Exception e)
        {

        }
    }



    @Override
    public void onCreate() {
        super.onCreate();
        versionChecker = new VersionChecker(this);
        config = ConfigLoader.getUpgradeConfig(this);
        int lastConfigVersion = UpgradePrefs.getConfigVersion(this);
        int currentConfigVersion = config.getVersion();

        // A config version that differs from the stored one wipes UpgradePrefs and then stores the
        // new version, so counters and times written under the old config are not carried into the
        // new one.
        if (lastConfigVersion != currentConfigVersion) {
            // config version change, init all.
            UpgradePrefs.clear(this);

            UpgradePrefs.setConfigVersion(this, currentConfigVersion);
        }
    }

    /**
     * Intents are handled one at a time on the single IntentService worker thread; a null intent
     * or an unknown action does nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_UPGRADE_SLIENT.equals(action)) {
                handleBackgroundCheck();
            } else if (ACTION_UPGRADE_DISPLAY.equals(action)) {
                handleForegroundCheck();
            } else if (ACTION_ON_APK_DOWNLOADED.equals(action)) {
                handleApkDownloaded();
            } else if (ACTION_NOTIFY.equals(action)) {
                handleNotify();
            } else if (ACTION_INSTALL_APK.equals(action)) {
                handleInstallApk();
            }
        }
    }

    /**
     * User-triggered check: unlike the background path it reports every outcome with a message,
     * including no new version and errors.
     */
    private void handleForegroundCheck() {
        EventLogger.logEvent("CheckVersion", "foreground");

        versionChecker.checkVersion(new CheckCallback() {
            @Override
            public void onResult(boolean hasNewVersion, VersionInfo info) {
                if (!hasNewVersion) {
                    MessageUtils.show(UpgradeIntentService.this, AppContext.get().getResources().getString(R.string.update_no_new_version));
                } else {
                    MessageUtils.show(UpgradeIntentService.this, AppContext.get().getResources().getString(R.string.update_title_notification));
                    // A version string that fails to parse leaves 0, so the comparison below is
                    // false for any stored code of 0 or more and the alarm is kept; with a stored
                    // 12 and a server "13", 12 < 13 cancels the alarm so the newer build gets a
                    // fresh schedule.
                    int newVersionCode = 0;
                    try {
                        newVersionCode = Integer.valueOf(info.version);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int downloadedVersionCode = UpgradePrefs.getDownloadedVersionCode(UpgradeIntentService.this);

                    // 发现了新版本，取消已经设置的通知。
                    if (downloadedVersionCode < newVersionCode) {
                        if (hasNotifyAlarm()) {
                            cancelNotifyAlarm();
                        }
                    }

                    // A market version is not downloaded: the store page opens at once and the
                    // version is still recorded so notify alarms are armed.
                    if (info.from){
                        MarketLauncher.openAppPage(UpgradeIntentService.this);
                        handleVersionFound(info);
                    }
                    else{
                        // A valid APK already on disk is treated as found; otherwise a download
                        // starts, and its completion comes back through UpgradeReceiver to
                        // handleApkDownloaded, which finishes the job.
                        if (ApkDownloader.isApkValid(UpgradeIntentService.this, info)) {
                            handleVersionFound(info);
                        } else {
                            // there's no new version apk exists, download it.
                            ApkDownloader apkDownloader = new ApkDownloader(UpgradeIntentService.this, info);
                            apkDownloader.download(false);
                        }
                    }

                }
            }

            @Override
            public void onError(int code, String msg) {
                AppLog.debug(TAG, "checkVersion onError " + code + "," + msg);
                MessageUtils.show(UpgradeIntentService.this, "检查版本更新失败");

            }

        });
    }

    /*
     * 静默检查更新
     */
    private void handleBackgroundCheck() {
        EventLogger.logEvent("CheckVersion", "background");
        // Silent check: nothing is shown, and both no new version and errors end quietly apart
        // from a log line.
        versionChecker.checkVersion(new CheckCallback() {
            @Override
            public void onResult(boolean hasNewVersion, VersionInfo info) {
                if (hasNewVersion) {
                    int newVersionCode = 0;
                    try {
                        newVersionCode = Integer.valueOf(info.version);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int downloadedVersionCode = UpgradePrefs.getDownloadedVersionCode(UpgradeIntentService.this);

                    // 发现了新版本，取消已经设置的通知。
                    if (downloadedVersionCode < newVersionCode) {
                        if (hasNotifyAlarm()) {
                            cancelNotifyAlarm();
                        }
                    }

                    // Only a non-market version whose APK is missing or invalid is downloaded
                    // (with true here, false on the foreground path); every other new version goes
                    // straight to handleVersionFound.
                    if (!info.from&&!ApkDownloader.isApkValid(UpgradeIntentService.this, info)) {
                        // there's no new version apk exists, download it.
                        ApkDownloader apkDownloader = new ApkDownloader(UpgradeIntentService.this, info);
                        apkDownloader.download(true);
                    } else {
                        handleVersionFound(info);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {

                AppLog.debug(TAG, "checkVersion onError " + code + "," + msg);

            }
        });
    }

    /**
     * Runs after a download finishes, using the VersionInfo cached by the last check; with no
     * cached info there is nothing to match the file against, so it stops.
     */
    private void handleApkDownloaded() {
        VersionInfo versionInfo = versionChecker.getVersionInfo();
        if (versionInfo == null) return;

        ApkDownloader downloader = new ApkDownloader(this, versionInfo);
        if (downloader.isDownloadComplete()) {
            // Tells the settings screen, whose "new" badge follows it.
            android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("mobi.caldador.booster.APK_DOWNLOADED"));
            // 如果是GP决策，不用再校验，就默认安装包相同
            if (versionInfo.from){
                handleVersionFound(versionInfo);
            }
            else{
                if (ApkDownloader.isApkValid(this, versionInfo)) {
                    handleVersionFound(versionInfo);
                } else {
                    AppLog.debug(TAG, "handleActionOnApkDownloaded but target apk file is invalid");
                }
            }

        }
    }

    /**
     * Entered on each hourly alarm tick, and each tick decides whether enough time has passed to
     * prompt again.
     */
    private void handleNotify() {

        AppLog.debug(TAG, "handleActionNotify");

        VersionInfo versionInfo = versionChecker.getVersionInfo();
        // Something must still be installable: a market version, or a downloaded APK that passes
        // validation.
        if (versionInfo != null && (versionInfo.from||ApkDownloader.isApkValid(this, versionInfo))) {
            if (config.getNotify().level == 3) {
                int prefIndex = UpgradePrefs.getLastL3NotifyIndex(this);
                // -1 means no level-3 notification has been shown since the prefs were last reset,
                // so the first one waits for the configured start hour.
                if (prefIndex == -1) {
                    int startSeconds = (int) config.getNotify().getLevel3().getTime_notification_start();
                    AppLog.debug(TAG, "开始时间：" + startSeconds + " 秒");
                    Calendar currentCalendar = Calendar.getInstance();

                    // Builds today's midnight plus the start offset; with 36000 seconds that is
                    // 10:00, so the first hourly tick between 10:00 and 10:59 shows the
                    // notification and stores index 0. Only the hour is compared, so minutes in
                    // the offset make no difference.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    calendar.add(Calendar.SECOND, startSeconds);

                    if (currentCalendar.get(Calendar.HOUR_OF_DAY) == calendar.get(Calendar.HOUR_OF_DAY)) {
                        showUpdateNotification(true, versionInfo);
                        UpgradePrefs.setLastL3NotifyIndex(this, 0);
                        UpgradePrefs.setLastL3NotifyTime(this, System.currentTimeMillis());
                    }
                } else {
                    // After the first show the index picks the wait: with intervals {3600, 21600},
                    // index 0 waits one hour and then moves to 1, after which every prompt waits
                    // six hours because the index stays clamped at the last entry.
                    long lastNotifyTime = UpgradePrefs.getLastL3NotifyTime(this);
                    long[] notifyIntervals = config.getNotify().getLevel3().getTime_notification_interval();
                    int targetIndex = prefIndex < 0 ? 0 : prefIndex;

                    if (targetIndex >= notifyIntervals.length) {
                        targetIndex = notifyIntervals.length - 1;
                    }
                    // Intervals are in seconds and the last time is in milliseconds, hence the
                    // 1000L factor.
                    if (System.currentTimeMillis() > lastNotifyTime + notifyIntervals[targetIndex] * 1000L) {
                        showUpdateNotification(true, versionInfo);

                        targetIndex++;
                        if (targetIndex >= notifyIntervals.length) {
                            targetIndex = notifyIntervals.length - 1;
                        }
                        AppLog.debug(TAG, "setLastL3NotifyIndex " + targetIndex);
                        AppLog.debug(TAG, "setLastL3NotifyTime " + ApkInstaller.formatTime(System.currentTimeMillis()));
                        UpgradePrefs.setLastL3NotifyIndex(this, targetIndex);
                        UpgradePrefs.setLastL3NotifyTime(this, System.currentTimeMillis());
                    }
                }

            } else if (config.getNotify().level == 4) {

                // Level 4 uses the same index-and-interval scheme with its own prefs; a negative
                // stored index is clamped to 0, so the first dialog waits on the first interval.
                int prefIndex = UpgradePrefs.getLastGlobalDialogIndex(this);
                long lastGlobalDialogTime = UpgradePrefs.getLastGlobalDialogTime(this);
                long targetIndex = prefIndex;
                long[] dialogIntervals = config.getNotify().getLevel4().getTime_global_dialog_interval();

                if (targetIndex < 0) {
                    targetIndex = 0;
                }
                if (targetIndex >= dialogIntervals.length) {
                    targetIndex = dialogIntervals.length - 1;
                }
                long now = System.currentTimeMillis();
                // When the wait has passed, the dialog is shown and the index advances, staying on
                // the last interval once it gets there.
                if (now > lastGlobalDialogTime + dialogIntervals[(int) targetIndex] * 1000) {
                    showGlobalDialog(versionInfo);

                    targetIndex++;
                    if (targetIndex >= dialogIntervals.length) {
                        targetIndex = dialogIntervals.length - 1;
                    }
                    UpgradePrefs.setLastGlobalDialogIndex(this, (int) targetIndex);
                    UpgradePrefs.setLastGlobalDialogTime(this, now);
                }

            }
        }
        //close notify
        else{
            // With nothing installable the repeating alarm is stopped, and ticks stay off until
            // handleVersionFound schedules them again.
            cancelNotifyAlarm();
        }
    }

    /**
     * Reached from a notification tap or a download-notification click; it rechecks that something
     * is installable before opening the market or installing the APK.
     */
    private void handleInstallApk() {
        VersionInfo versionInfo = versionChecker.getVersionInfo();
        if (versionInfo != null && (versionInfo.from||ApkDownloader.isApkValid(this, versionInfo))) {
            if (versionInfo.from)
            {
                MarketLauncher.openAppPage(UpgradeIntentService.this);
            }
            else
            ApkInstaller.install(UpgradeIntentService.this, versionInfo.version);
        }
    }

    /**
     * The stored code is what the check handlers compare against, so a later check for the same
     * version does not cancel the running alarm.
     */
    private void handleVersionFound(VersionInfo versionInfo) {
        UpgradePrefs.setDownloadedVersionCode(this, Integer.valueOf(versionInfo.version));

        int level = config.getNotify().getLevel();
        // background notify only when level 3 and level 4
        if (level == 3 || level == 4) {
            // Calling setRepeating again with the same PendingIntent would replace the alarm and
            // push its first tick back, so an existing alarm is left as it is.
            if (!hasNotifyAlarm()) {
                scheduleNotifyAlarm();
            }
        }

        // 间隔没到，也给提示一次 只针对强更弹窗
        if (level == 4) {
            // Level 4 also shows an ongoing notification right away, before any dialog interval
            // has passed.
            showUpdateNotification(false, versionInfo);
        }
    }

    /**
     * The alarm is matched by this service, ACTION_NOTIFY and request code 1, the same values
     * scheduleNotifyAlarm uses; FLAG_NO_CREATE returns null instead of creating one when none
     * exists.
     */
    final boolean hasNotifyAlarm() {
        Intent intent = new Intent(this, UpgradeIntentService.class);
        intent.setAction(ACTION_NOTIFY);
        boolean alarmUp = (PendingIntent.getService(this, 1, intent, PendingIntent.FLAG_NO_CREATE) != null);

        if (alarmUp) {
            AppLog.debug(TAG, "NOTIFY alarm has been setted");
        }
        return alarmUp;
    }

    final void cancelNotifyAlarm() {
        Intent intent = new Intent(this, UpgradeIntentService.class);
        intent.setAction(ACTION_NOTIFY);
        PendingIntent pendingIntent = PendingIntent.getService(this, 1, intent, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            manager.cancel(pendingIntent);
            // Cancelling the PendingIntent itself, not only the alarm, is what makes
            // hasNotifyAlarm return false afterwards, so a later handleVersionFound can arm it
            // again.
            pendingIntent.cancel();
        }
    }

    private void scheduleNotifyAlarm() {
        Intent intent = new Intent(this, UpgradeIntentService.class);
        intent.setAction(ACTION_NOTIFY);
        try {
            PendingIntent pendingIntent = PendingIntent.getService(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // The first tick comes 10 seconds from now and later ticks come hourly, waking the
            // device; the hourly pace is what handleNotify's start-hour test and interval waits
            // depend on.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,//绝对时间，
                    System.currentTimeMillis() + 10 * 1000,//时间从10秒之后，
                    1000 * 60 * 60, //时间间隔为1个小时
                    pendingIntent
            );
        } catch (Exception e) {

        }
    }

    /**
     * isSlide true gives a notification the user can swipe away; false makes it ongoing, as used
     * for level 4.
     */
    private void showUpdateNotification(boolean isSlide, VersionInfo versionInfo) {
        if (versionInfo==null||(!versionInfo.from&&!ApkDownloader.isApkValid(this, versionInfo))) {
            return;
        }

        String title = getResources().getString(R.string.update_title_notification);
        String message = getResources().getString(R.string.update_title_notification_slide);

        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(this);
        notifyBuilder.setContentTitle(title);
        notifyBuilder.setContentText(message);

        notifyBuilder.setAutoCancel(true);
        notifyBuilder.setOngoing(!isSlide);
        notifyBuilder.setSmallIcon(R.mipmap.notification);

        Intent intent = new Intent(this, UpgradeIntentService.class);
        intent.setAction(ACTION_INSTALL_APK);
        try {
            PendingIntent pendingIntent = PendingIntent.getService(this, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notifyBuilder.setContentIntent(pendingIntent);
        }catch (Exception e)
        {

        }

        NotificationManager notifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id means each new notification replaces the previous one instead of stacking;
        // the logged value is 0 for swipeable and 1 for ongoing.
        notifyMgr.notify(1356, notifyBuilder.build());
        EventLogger.logEventWithValue("UpgradeNotification", "show", isSlide ? 0L : 1L);
    }

    /**
     * show global dialog to prompt user to update app.
     */
    public void showGlobalDialog(final VersionInfo versionInfo) {

        // It repeats the installability guard because, being public, it can be called without
        // going through handleNotify.
        if (versionInfo==null||(!versionInfo.from&&!ApkDownloader.isApkValid(this, versionInfo))) {
            return;
        }

        // Global dialogs belong only to notify level 4; every other level returns without showing
        // anything.
        if (config.getNotify().getLevel() != 4) {
            return;
        }

        if (versionInfo.from)
        {
            showGpDialog(versionInfo);
        }
        else
        {
            showApkDialog(versionInfo);
        }

    }

    /**
     * The dialog is built on the main looper because the IntentService worker thread has no UI
     * looper; title and message from the server replace the defaults when not empty and are
     * rendered as HTML.
     */
    private void showGpDialog(final VersionInfo versionInfo)
    {
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String title = getString(R.string.update_app_toolbox);
                    if (!TextUtils.isEmpty(versionInfo.hometitle)) {
                        title = versionInfo.hometitle;
                    }
                    String message = getString(R.string.update_gp_force);
                    if (!TextUtils.isEmpty(versionInfo.homemessage)) {
                        message = versionInfo.homemessage;
                    }
                    // With no activity available, the dialog uses the application context and a
                    // system-alert window type so that it can appear above other apps.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
                    builder.setTitle(Html.fromHtml(title));
                    builder.setMessage(Html.fromHtml(message));
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            EventLogger.logEvent("GpGlobalDialog", "ok");
                            MarketLauncher.openAppPage(UpgradeIntentService.this);
                        }
                    });
                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventLogger.logEvent("GpGlobalDialog", "cancle");
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            EventLogger.logEvent("GpGlobalDialog", "dissmiss");
                        }
                    });
                    dialog.show();
                    EventLogger.logEvent("GpGlobalDialog", "show");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same dialog flow as showGpDialog, but OK installs the downloaded APK for this version
     * instead of opening the store page.
     */
    private void showApkDialog(final VersionInfo versionInfo) {
        try {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String title = getString(R.string.upgrade_global_dialog_server_title);
                    if (!TextUtils.isEmpty(versionInfo.hometitle)) {
                        title = versionInfo.hometitle;
                    }
                    String message = getString(R.string.upgrade_global_dialog_server_message);
                    if (!TextUtils.isEmpty(versionInfo.homemessage)) {
                        message = versionInfo.homemessage;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
                    builder.setTitle(Html.fromHtml(title));
                    builder.setMessage(Html.fromHtml(message));
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventLogger.logEvent("ApkGlobalDialog", "ok");
                            ApkInstaller.install(UpgradeIntentService.this, versionInfo.version);
                        }
                    });
                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventLogger.logEvent("ApkGlobalDialog", "cancel");
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            EventLogger.logEvent("ApkGlobalDialog", "dismiss");
                        }
                    });
                    dialog.show();
                    EventLogger.logEvent("ApkGlobalDialog", "show");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
