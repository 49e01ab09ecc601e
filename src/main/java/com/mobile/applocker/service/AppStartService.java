/*
 * Long-running service that watches which app is in front and drives the lock overlay for apps on
 * the locked list. onStartCommand loads the locked apps and the unlocked set from the app_Setting
 * preferences and starts a Timer. Every 200 ms the Timer runs a ForegroundPollTask. The check
 * reads the front app from the process list, the task list or usage stats, applies two-poll
 * confirmation, and posts numbered messages to MessageHandler. A repeating alarm to
 * StickyReceiver, screen and system-dialog receivers, and a static weak self reference make up the
 * rest of the service state.
 */
package com.mobile.applocker.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.mobile.applocker.ad.AppLockerAdDialogActivity;
import com.mobile.applocker.ad.DeviceTypeChecker;
import com.mobile.applocker.data.AppListLoader;
import com.mobile.applocker.data.model.AppInfo;
import com.mobile.applocker.common.PreferenceUtils;
import com.mobile.applocker.util.AppUtils;
import com.mobile.applocker.util.ServiceConfig;
import com.mobile.applocker.view.activity.LockEmtyActivity;
import com.mobile.applocker.view.widget.TopView;
import com.mobile.applocker.view.widget.TopViewListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TreeMap;

import mobi.zennora.adlibrary.m;
import mobi.zennora.adlibrary.n;

public class AppStartService extends Service implements TopViewListener {
    /**
     * This action is also in the filter for screenReceiver, so broadcasts sent with it reach that
     * receiver.
     */
    public static String queryAction = "com.mobile.applocker.service.query_select_app";
    AppListLoader appListLoader;
    SharedPreferences settings;
    /**
     * In-memory copy of the app_unlocked preference. It is reloaded in onStartCommand and
     * dismissOverlay, and cleared and written back when app_option is 1.
     */
    Set<String> unlockedApps;
    ArrayList<AppInfo> lockedApps;
    private TopView topView;
    /**
     * The package the overlay was last shown for. removeTopView sets it to "", so any app then
     * differs from it.
     */
    String currentPkg;
    View overlayView;
    WindowManager windowManager = null;
    /**
     * otherAppSeen and lockedAppSeen arm the second poll of the two-poll confirmation in
     * handleForegroundApp and notifyAppChanged.
     */
    private boolean otherAppSeen = false;
    private boolean lockedAppSeen = false;
    private ScreenStateReceiver screenReceiver = new ScreenStateReceiver(this);
    private LockReceiver lockReceiver = new LockReceiver(this);
    boolean started = true;
    private Timer pollTimer;
    private Handler messageHandler = new MessageHandler(this);
    /**
     * Set in onCreate and cleared in onDestroy. Being weak, it also reads as not running once the
     * service is garbage collected.
     */
    private static WeakReference<AppStartService> instanceRef;
    /**
     * Static so rescheduleAlarm can cancel the alarm started earlier.
     */
    private static PendingIntent rebootIntent = null;

    /**
     * ELAPSED_REALTIME counts time since boot and does not wake the device. With interval 5000 the
     * first broadcast fires 5 s after this call and then every 5 s. Request code 0 with the same
     * intent yields a matching PendingIntent each time.
     */
    private void startRepeatingAlarm(long interval) {
        AlarmManager alarmService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(getApplicationContext(), StickyReceiver.class);
        intent.setAction("com.mobile.applocker.REBOOT_SERVICE");
        long startTime = SystemClock.elapsedRealtime();
        rebootIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);
        alarmService.setRepeating(AlarmManager.ELAPSED_REALTIME,
                startTime + interval, interval, rebootIntent);
    }

    private void rescheduleAlarm(long interval) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The old alarm is cancelled first so that only one repeating schedule is left; any
        // failure is printed and the new alarm still starts.
        try {
            if(rebootIntent != null) {
                alarmManager.cancel(rebootIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        startRepeatingAlarm(interval);
    }

    private void startForegroundCompat() {
        try {
            // Only below API 18 does the service call startForeground, and any exception there is
            // swallowed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                startForeground(9527525, null);
            }
        } catch (Exception e) {

        }
    }

    private void stopForegroundCompat() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                stopForeground(true);
            }
        } catch (Exception e) {

        }
    }

    public static void start(Context context) {
        context.startService(new Intent(context, AppStartService.class));
    }

    public static boolean isRunning() {
        return instanceRef != null && instanceRef.get() != null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only works when started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        startForegroundCompat();
        registerScreenReceiver();
        // The raw WeakReference holds this instance for isRunning.
        instanceRef = new WeakReference(this);
        // The 5 s alarm starts before ServiceConfig is set up and the variant call is made.
        startRepeatingAlarm(5000);
        ServiceConfig.getInstance().init(getApplicationContext());
        if (DeviceTypeChecker.isKeyboardVariant(getApplicationContext())) {
            m.a(getApplicationContext(), n.KEYBOARD);
        } else if (DeviceTypeChecker.isStandardVariant(getApplicationContext())) {
            m.a(getApplicationContext(), n.WIFI);
        } else if (DeviceTypeChecker.isYellowVariant(getApplicationContext())) {
            m.a(getApplicationContext(), n.YELLOW);

        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        appListLoader = new AppListLoader(this);
        lockedApps = appListLoader.getLockedApps();
        settings = getApplicationContext().getSharedPreferences("app_Setting", 0);
        // The set from getStringSet is copied because the preferences' own instance must not be
        // modified.
        unlockedApps = new HashSet<String>(settings.getStringSet("app_unlocked", new HashSet<String>()));
        // Every start command reloads the locked list and restarts the one Timer that polls every
        // 200 ms.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        pollTimer = new Timer();
        pollTimer.scheduleAtFixedRate(new ForegroundPollTask(this), 200, 200);

        // The START_FLAG_REDELIVERY constant is passed as flags; the return value comes from
        // Service's default.
        return super.onStartCommand(intent, START_FLAG_REDELIVERY, startId);
    }

    /**
     * Above API 20 it reads the process list, and below it the top task. On API 21 and up, an
     * empty result falls back to usage stats. Only a non-empty name reaches handleForegroundApp.
     */
    final void checkForegroundApp() {
        String foreground = null;
        if (Build.VERSION.SDK_INT > 20) {
            foreground = getForegroundProcessName();
        } else {
            foreground = getTopTaskPackage();
        }

        if (foreground == null || foreground.isEmpty()) {
            if (Build.VERSION.SDK_INT >= 21) {
                foreground = getUsageStatsPackage();
            }
        }

        if (foreground != null && !foreground.isEmpty()) {
            handleForegroundApp(foreground);
        }
    }

    String getForegroundProcessName() {
        String foreground = null;
        Field processStateField = null;

        try {
            // processState is a hidden field read by reflection. If the lookup fails the field
            // stays null, getInt then throws and is caught, so no process matches and null is
            // returned.
            processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception ignore) {
        }

        ActivityManager mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appList = null;
        if (mActivityManager != null) {
            appList = mActivityManager.getRunningAppProcesses();
        } else {
            return foreground;
        }

        if (appList == null) {
            return foreground;
        }

        ActivityManager.RunningAppProcessInfo app = null;
        for (Iterator i = appList.iterator(); i.hasNext(); ) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) i.next();

            // A process is taken only when it is marked foreground, has no importance reason, and
            // passes the state test below. The first such process wins.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && info.importanceReasonCode == 0) {
                Integer state = null;
                try {
                    state = processStateField.getInt(info);
                } catch (Exception e) {
                }
                // 2 is the hidden process state of the process showing the top activity
                if (state != null && state == 2) {
                    app = info;
                    break;
                }
            }
        }

        if (app != null) {
            foreground = app.processName;
        }
        return foreground;
    }

    String getTopTaskPackage() {
        String topPackageName;
        try {
            ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for only the most recent task. Any exception, or an empty list, gives null.
            List<ActivityManager.RunningTaskInfo> taskInfo = mActivityManager.getRunningTasks(1);
            if (taskInfo != null && taskInfo.size() != 0) {
                ComponentName componentName = taskInfo.get(0).topActivity;
                topPackageName = componentName.getPackageName();
            } else {
                topPackageName = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            topPackageName = null;
        }
        return topPackageName;
    }

    @SuppressLint("NewApi")
    String getUsageStatsPackage() {
        String currentApp = "";
        UsageStatsManager usm = (UsageStatsManager) this.getSystemService(Context.USAGE_STATS_SERVICE);
        long time = System.currentTimeMillis();
        // The last 60 seconds of daily-interval stats are queried. Keyed by last use time, the
        // largest key wins: app A used at t-5000 and app B at t-200 gives B. Two entries with
        // equal times keep the later one in the list. With nothing found it returns "".
        List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 60 * 1000, time);
        if (appList != null) {
            SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
            for (UsageStats usageStats : appList) {
                mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
            }
            if (mySortedMap != null && !mySortedMap.isEmpty()) {
                currentApp = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
            }
        }
        return currentApp;
    }

    private void handleForegroundApp(String foreground) {
        // When app_option is 1 and the front app is neither this app nor the stored app_current,
        // every unlock is forgotten. The cleared set is written back.
        if (!foreground.equals(settings.getString("app_current", ""))
                && !foreground.equals(AppUtils.getSelfPackageName(this))
                && 1 == settings.getInt("app_option", 0)) {
            unlockedApps.clear();
            SharedPreferences.Editor editor = settings.edit();
            editor.putStringSet("app_unlocked", unlockedApps);
            editor.commit();
        }

        if (isLockedApp(foreground)) {
            // Seeing a locked app resets otherAppSeen, so the check below only re-arms it.
            // Message 1 is never sent while a locked app stays in front.
            otherAppSeen = false;
            notifyAppChanged(foreground);
        }

        // This app's own package never counts as a switch, so its windows do not trigger message
        // 1.
        if (!foreground.equals(AppUtils.getSelfPackageName(this))
                && !foreground.equals(currentPkg)) {
            // Two-poll confirmation. The first sighting of another app only arms otherAppSeen.
            // Message 1 goes out on the next poll, about 200 ms later, and also clears
            // lockedAppSeen.
            if (otherAppSeen) {
                lockedAppSeen = false;
                Message message = new Message();
                message.what = 1;
                messageHandler.sendMessage(message);
            } else {
                otherAppSeen = true;
            }
        }

    }

    /**
     * Linear scan with an exact package-name match; it returns true at the first hit. It returns
     * false when lockedApps is null, as before onStartCommand has run.
     */
    boolean isLockedApp(String pkgname) {
        boolean yes = false;
        if (null != lockedApps) {
            for (int i = 0; i < lockedApps.size(); i++) {
                if (lockedApps.get(i).getPackageName().equals(pkgname)) {
                    return !yes;
                }
            }
        }
        return yes;
    }

    /**
     * Apps in unlockedApps are skipped. For any other app, the first call only arms lockedAppSeen.
     * The next call stores app_current and sends message 4 carrying pkgName.
     */
    private void notifyAppChanged(String foreground) {
        boolean unlocked = false;
        // An app found in unlockedApps skips the whole step, so its lockedAppSeen flag is left as
        // it was.
        for (String app : unlockedApps) {
            if (app.equals(foreground)) {
                unlocked = true;
                break;
            }
        }

        if (!unlocked) {
            if (lockedAppSeen) {
                SharedPreferences.Editor appSettingsEditor = settings.edit();
                appSettingsEditor.putString("app_current", foreground);
                appSettingsEditor.commit();
                Message message = new Message();
                message.what = 4;
                Bundle bundle = new Bundle();
                bundle.putString("pkgName", foreground);
                message.setData(bundle);
                messageHandler.sendMessage(message);
            } else {
                lockedAppSeen = true;
            }
        }
    }

    /**
     * Receivers are unregistered and the Timer stopped before the static reference is cleared. The
     * alarm set in onCreate is not cancelled here.
     */
    @Override
    public void onDestroy() {
        // unregister screen state receiver
        unregisterScreenReceiver();
        if (pollTimer != null) {
            pollTimer.cancel();
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            stopForegroundCompat();
        }

        instanceRef = null;
        super.onDestroy();
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(LockEmtyActivity.ACTION_START_TOP_VIEW);
        filter.addAction(AppStartService.queryAction);
        // Priority only affects ordered broadcasts. Both receivers registered here must be
        // unregistered once in onDestroy.
        filter.setPriority(1000);
        registerReceiver(screenReceiver, filter);
        registerReceiver(lockReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    private void unregisterScreenReceiver() {
        unregisterReceiver(screenReceiver);
        unregisterReceiver(lockReceiver);
    }

    /**
     * The set is reloaded from preferences before hiding, so an app the overlay just let through
     * is not locked again on the next poll.
     */
    @Override
    public void dismissOverlay() {
        // the overlay has stored the app it let through in app_unlocked
        unlockedApps = new HashSet<String>(settings.getStringSet("app_unlocked", new HashSet<String>()));
        this.hideOverlay();
    }

    /**
     * Returns null on any Exception or OutOfMemoryError during construction; callers must handle
     * null.
     */
    TopView createTopView() {
        TopView tempTopView = null;
        try {
            tempTopView = new TopView(getApplicationContext());
        } catch (Exception e) {
            Log.e("createTopView", "Exception");
        } catch (OutOfMemoryError e) {
            Log.e("createTopView", "OutOfMemoryError");
        }
        return tempTopView;
    }

    /**
     * Builds the view lazily and keeps it. A null from createTopView is not cached, so the next
     * call tries again.
     */
    public TopView getTopView() {
        if (this.topView == null) {
            this.topView = createTopView();
        }

        return this.topView;
    }

    /**
     * Only one overlay exists at a time; this is ignored while topView is set. currentPkg is
     * assigned before the view is built. If createTopView returns null, the call below throws, the
     * exception is caught, and topView stays null; if adding it to the window fails, it is set
     * back to null.
     */
    final void showTopView(String pkgname) {
        if (this.topView == null) {
            try {
                currentPkg = pkgname;
                this.topView = getTopView();
                this.topView.setITopView(this);

                WindowManager.LayoutParams params = topView
                        .getViewLayoutParams();

                windowManager.addView(this.topView, params);

                this.topView.setPkgName(pkgname);
            } catch (Exception e) {
                e.printStackTrace();
                // an overlay that could not be added is dropped, so the next call tries again
                if (this.topView != null && this.topView.getParent() == null) {
                    this.topView = null;
                }
            }
        }
    }

    final void hideOverlay() {
        if (this.topView == null) {

        }

        // Only an overlay still attached to a window is hidden. The empty lock activity is told to
        // close, and message 3 follows 500 ms later.
        if (this.topView != null && this.topView.getParent() != null) {
            this.topView.hide();

            Intent intent = new Intent();
            intent.setAction(LockEmtyActivity.ACTION_DESTROY_EMPTY_ACTIVITY);
            sendBroadcast(intent);

            Message message = new Message();
            message.what = 3;
            messageHandler.sendMessageDelayed(message, 500);
        }

    }

    /**
     * Resetting currentPkg and otherAppSeen makes the next app seen count as a new switch.
     */
    void removeTopView() {
        if (topView != null) {
            windowManager.removeView(topView);
            topView = null;

            // overlayView is removed only while it is still attached to a window.
            if (overlayView != null && overlayView.getParent() != null) {
                windowManager.removeView(overlayView);
                overlayView = null;
            }

            currentPkg = "";
            otherAppSeen = false;
        }
    }

    @Override
    public void showAdDialog() {
        Intent mIntent = new Intent(AppStartService.this, AppLockerAdDialogActivity.class);
        // NEW_TASK is required because the activity is started from a Service context, not from an
        // activity.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(mIntent);
    }

    /**
     * The package name goes into the packageName extra for LockEmtyActivity; a null name starts
     * nothing.
     */
    void startLockScreen(String pkgName) {
        if (pkgName != null) {
            Intent intent = new Intent();

            intent.setClass(getBaseContext(),
                    LockEmtyActivity.class);
            intent.putExtra("packageName",
                    pkgName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(intent);
        }

    }

    final boolean isBlocked() {
        // Reads applocker_is_block_this_key from the applocker_authorization store, and treats a
        // missing value as false.
        boolean block = PreferenceUtils.getBoolean(getApplicationContext(),
                "applocker_authorization",
                "applocker_is_block_this_key",
                false);
        return block;
    }
}
