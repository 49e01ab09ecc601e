/*
 * Runs as a long-lived started service that decides whether this app's process should put a
 * charging overlay on screen when power is connected. BootReceiver starts it with an action code,
 * and action 0 goes to tryShowTopView. That method chains region, preference, config and cross-app
 * priority checks before adding a TopView to the WindowManager. onCreate registers a battery and
 * screen receiver and a call-state listener, onDestroy removes them, and pullTask is scheduled
 * through a TaskScheduler. State is shared through the static instance and topViewShowing fields
 * and through stored flags such as is_ui_show and is_never_show.
 */
package com.rendalia.batterybooster;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.rendalia.batterybooster.analytics.StatsReporter;
import com.rendalia.batterybooster.ad.AdUtil;
import com.rendalia.batterybooster.ad.ScheduledTask;
import com.rendalia.batterybooster.ad.TaskScheduler;
import mobi.zennora.adlibrary.AdCacheManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class BatteryService extends Service implements TopViewListener {
    /**
     * Set in onCreate; the static helpers below reach the running service through it and fall back
     * when it is null.
     */
    private static BatteryService instance = null;
    /**
     * With no running instance this reports true, so callers treat the feature as on until the
     * service exists.
     */
    public static boolean isServiceEnabled() {
        if (instance != null)
            return instance.isEnabled();
        return true;
    }
    /**
     * True only when config has been built, its enabled flag is set and the device country passes
     * isAllowedRegion; before onCreate builds config it is false.
     */
    public boolean isEnabled() {
        if (config == null) return false;
        if (config.enabled) {
            if (isAllowedRegion()) return true;
        }
        return false;
    }

    /**
     * Checks the default locale's country code, so the result follows the device locale setting;
     * e.g. a locale whose country is SG gives true. isAllowedRegion is its exact negation.
     */
    public boolean isBlockedRegion() {
        String s = Locale.getDefault().getCountry();
        LogUtil.log("devtag2",""+s);
        return s.contains("SG") || s.contains("CN");
    }
    /**
     * Reads a stored flag that defaults to false when never written; tryShowTopView consults it
     * only when AdUtil reports authorization enabled.
     */
    public boolean isBlockedByAuthorization() {
        boolean result = PrefUtil.getBoolean(getApplicationContext(), "battery_authorization", "is_block_this_key", false);
        LogUtil.log("devtag","result = " + result);
        return result;
    }
    public boolean isAllowedRegion() {
        String s = Locale.getDefault().getCountry();
        return !(s.contains("SG") || s.contains("CN"));
    }
    /**
     * Static so other classes can see whether the overlay is up; set true after a successful show
     * and set false by every removeTopView call.
     */
    public static boolean topViewShowing = false;
    BatteryInfo batteryInfo = null;
    boolean pending = false;
    TopView topView = null;
    View extraView;
    WindowManager windowManager = null;
    private TaskScheduler scheduler = new TaskScheduler("PullControlConfig", 2);
    private final Handler handler = new Handler();
    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
    private ScheduledTask<String> pullTask = new PullTask(this, "ScheduledPullControlInfo");
    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;
    /**
     * Built and loaded in onCreate; shouldShowTopView and checkProcessPriority read it without a
     * null check, and checkProcessPriority may rewrite its processPriority list.
     */
    BatteryConfig config;

    /**
     * Maps a plug type to whether the overlay applies: the three BatteryManager plug constants and
     * the value 7 give true, while 0 and any other value give false.
     */
    boolean shouldShowForStatus(int statusCode) {
        boolean result = false;
        LogUtil.log("BatteryService", statusCode + "");
        switch (statusCode) {
            case BatteryManager.BATTERY_PLUGGED_AC:
            case BatteryManager.BATTERY_PLUGGED_USB:
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
            case 7:
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Writes an estimate in seconds into info: a base of four hours, or two hours on AC, scaled by
     * the missing fraction of charge. E.g. AC with current 60 of total 100 gives 7200 * 0.4 =
     * 2880. The ratio is computed in double, so a zero total yields an infinite or NaN estimate
     * instead of throwing.
     */
    void updateBatteryEstimate(BatteryInfo info) {
        int estimateSecond = 4 * 3600;
        switch (info.type) {
            case 0:
                break;
            case BatteryManager.BATTERY_PLUGGED_AC:
                estimateSecond = 2 * 3600;
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                break;
            default:
                break;
        }

        info.estimate = estimateSecond * (1.0 - info.current * 1.0 / info.total);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs before the null check, so even a restart that delivers no intent can still schedule
        // the pull.
        scheduleIfIntervalElapsed();
        if (null != intent) {
            PrefUtil.putString(getApplicationContext(), "boost_pref_key", "boost_pref_key", "");
            // BootReceiver sends 0 for power connected, 1 for disconnected and -1 otherwise; only
            // 0 has a case, so the other codes do nothing beyond the schedule check above.
            int action = intent.getIntExtra("action_charge_status", -1);
            switch (action) {
                case 0:
                    LogUtil.log("BatteryService", "RECEIVE_ACTION_CHARGE_STATUS");
                    // Both ad flags are cleared before the show attempt, so each new charge starts
                    // with them false.
                    PrefUtil.putBoolean(getApplicationContext(), "MTA", "is_have_battarygift_ad", false);
                    PrefUtil.putBoolean(getApplicationContext(), "MTA", "is_have_battarybutton_ad", false);
                    tryShowTopView();
                    break;
            }
            super.onStartCommand(intent, flags, startId);
        }
        // START_STICKY asks the system to restart the service after it is killed, with a null
        // intent, which the check above allows for.
        return START_STICKY;
    }

    /**
     * Compares stored and current time in seconds, and abs() makes a clock set backwards count
     * too. With nothing stored, the default of 0 makes the gap the whole epoch time, so the pull
     * is scheduled.
     */
    private void scheduleIfIntervalElapsed() {
        long last = PrefUtil.getLong(getApplicationContext(), "boost_pref_key", "control_lasttime", 0l);
        long now = System.currentTimeMillis() / 1000;
        LogUtil.log("BatteryService", "time interval = " + (now - last));
        if (Math.abs(now - last) > 3 * 3600) {
            scheduler.schedule(pullTask, 100);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published first so isServiceEnabled and openSettingsIfRunning can reach the service;
        // isEnabled still returns false until config is built further down.
        instance = this;
        startForegroundCompat();

        // Resets the showing flag in case a previous process ended with it set true, since
        // shouldShowTopView refuses to show while it is true.
        PrefUtil.putBoolean(getApplicationContext(), "boost_pref_key", "is_ui_show", false);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if ((topView != null) && (topView.getParent() != null)) {
            windowManager.removeView(topView);
            topView = null;
        }

        batteryInfo = new BatteryInfo();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // battery_charge_out is the broadcast BootReceiver sends on power disconnect, so
        // BatteryReceiver hears unplug events through this same filter.
        intentFilter.addAction("battery_charge_out");
        registerReceiver(batteryReceiver, intentFilter);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new ChargeStateListener(this);
        // The listener is removed again in onDestroy by listening with LISTEN_NONE.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        config = new BatteryConfig(this);
        // When no config has been stored yet, loadConfig receives null.
        String configString = PrefUtil.getString(getApplicationContext(), "boost_pref_key", "control_config", null);
        config.loadConfig(configString);
        // 10800000 is three hours in milliseconds, the same span as the 3 * 3600 second check in
        // scheduleIfIntervalElapsed, which makes the pull due at start.
        scheduler.schedule(pullTask, 10800000L, 10800000L, handler);
    }

    @Override
    public void onDestroy() {
        // Tears down what onCreate set up; unregisterReceiver throws if the receiver was never
        // registered, so this relies on onCreate having completed.
        stopForeground(true);
        unregisterReceiver(batteryReceiver);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding returns no interface.
        return null;
    }

    /**
     * Returns this app's own process name, matched by Process.myPid(), or null when the list is
     * null or has no match.
     */
    private String getCurrentProcessName(Context context) {
        String packageName = null;
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        if (manager.getRunningAppProcesses() != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = manager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return packageName;
    }

    /**
     * Each version getter returns Integer.MAX_VALUE when its package is not installed, so a
     * missing app never counts as below a minimum in checkProcessPriority.
     */
    private int getWifiToolboxVersion() {
        int wifiversion = Integer.MAX_VALUE;
        PackageManager pm = getApplicationContext().getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo("mobi.zennora.toolbox", 0);
            wifiversion = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return wifiversion;
    }
    private int getWifiLiteVersion() {
        int wifiversion = Integer.MAX_VALUE;
        PackageManager pm = getApplicationContext().getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo("mobi.zennora.lite", 0);
            wifiversion = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return wifiversion;
    }
    private int getKeyboardVersion() {
        int keyboardversion = Integer.MAX_VALUE;
        PackageManager pm = getApplicationContext().getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo("com.rendalia.ime.latin.flash", 0);
            keyboardversion = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return keyboardversion;
    }
    private int getYellowBoosterVersion() {
        int yellowboosterversion = Integer.MAX_VALUE;
        PackageManager pm = getApplicationContext().getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo("mobi.caldador.booster", 0);
            yellowboosterversion = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return yellowboosterversion;
    }
    private int getFlameBrowserVersion() {
        int yellowboosterversion = Integer.MAX_VALUE;
        PackageManager pm = getApplicationContext().getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo("mobi.flame.browser", 0);
            yellowboosterversion = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return yellowboosterversion;
    }
    /**
     * Decides whether this process, among several related apps that carry the same overlay, is the
     * one that shows it. The rules run in order: yield to an old toolbox install, let the toolbox
     * show when the keyboard is old, and settle toolbox versus keyboard by their order in
     * config.processPriority when either is below its minimum. Next it falls back to a fixed order
     * when other apps are old. Last, it walks the priority list and shows only if no earlier
     * listed app is running.
     */
    private boolean checkProcessPriority() {
        String currentProcess = getCurrentProcessName(getApplicationContext());
        // A non-toolbox process yields when the toolbox is installed with versionCode below 139;
        // if the toolbox is absent, the MAX_VALUE default lets this pass.
        if( currentProcess != null && !currentProcess.equalsIgnoreCase("mobi.zennora.toolbox") ){
            int wifiversion = getWifiToolboxVersion();
            if (wifiversion < 139){
                LogUtil.log("batteryBooster", "find low version wifi = " + wifiversion);
                return false;
            }
        }
        if( currentProcess != null && currentProcess.equalsIgnoreCase("mobi.zennora.toolbox") ){
            if(isWifiVersionLow() == true){
                LogUtil.log("batteryBooster", "且当前是wifi进程，且keyboard的版本号低于配置版本，那么wifi来显示充电");
                return true;
            }
        }
        //如果keyboard或wifi的版本号低于配置
        if (getWifiToolboxVersion() < config.minWifiVersion || getKeyboardVersion() < config .minKeyboardVersion) {
            LogUtil.log("batteryBooster", "存在WiFi或keyboard低于配置版本");
            // indexOf gives -1 for an absent entry, so a missing package counts as earlier. E.g.
            // the list [keyboard, toolbox] gives 1 < 0, which is false, so the keyboard process
            // shows.
            boolean isWifiFirst = config.processPriority.indexOf("mobi.zennora.toolbox") <
                    config.processPriority.indexOf("com.rendalia.ime.latin.flash");
            LogUtil.log("batteryBooster", "wifi优先：" + isWifiFirst);
            // && binds tighter than ||, so this reads as null OR (neither toolbox nor keyboard);
            // any process that gets past it is one of the two and returns in the branches below.
            if (currentProcess == null || !currentProcess.equalsIgnoreCase("mobi.zennora.toolbox")
                    && !currentProcess.equalsIgnoreCase("com.rendalia.ime.latin.flash")){
                LogUtil.log("batteryBooster", currentProcess + "不显示");
                return false;
            }
            else if (currentProcess.equalsIgnoreCase("mobi.zennora.toolbox"))
                return isWifiFirst;
            else if (currentProcess.equalsIgnoreCase("com.rendalia.ime.latin.flash"))
                return !isWifiFirst;
        }
        //wifiLite、yellowBooster、FlameBrowser版本号有一个低于配置版本号，则使用默认优先级
        if (getWifiLiteVersion() < config.minWifiLiteVersion ||
                getYellowBoosterVersion() < config.minYellowVersion ||
                getFlameBrowserVersion() < config.minFlameVersion) {
            String [] priority = new String[5];
            priority[0] = "com.rendalia.ime.latin.flash";
            priority[1] = "mobi.zennora.toolbox";
            priority[2] = "mobi.zennora.lite";
            priority[3] = "mobi.caldador.booster";
            priority[4] = "mobi.flame.browser";
            LogUtil.log("batteryBooster", "存在wifiLite或yellow或browser低于默认配置，使用默认优先级");
            // Overwrites the shared config list in place, so later calls also see the default
            // order.
            config.processPriority.clear();
            for (int i=0; i<priority.length; ++i) {
                config.processPriority.add(priority[i]);
            }
        }
        String temp = null;
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
        List<String> processNames = AppUtil.getRunningProcessNames();
        // Walks the list from highest priority; the first entry that names this process, or that
        // some running process matches, decides the result. An empty list falls through to false.
        for (int ii = 0; ii < config.processPriority.size(); ++ii) {
            String forcePackage = config.processPriority.get(ii);
            // An empty entry stops the walk with false, even if a later entry would match.
            if (TextUtils.isEmpty(forcePackage)) {
                LogUtil.log("batteryBooster", "temp==null");
                return false;
            }
            // A process whose name could not be found shows as soon as the first non-empty entry
            // is reached.
            if (currentProcess == null) {
                return true;
            }
            if (currentProcess.equalsIgnoreCase(forcePackage)) {
                return true;
            }
            // A process whose name extends the listed package competes with its siblings: all
            // running names containing the package are sorted and the lexicographically smallest
            // wins. E.g. with pkg.a and pkg.b running, only pkg.a returns true. If no running name
            // matches, temp falls back to this process and it shows.
            if (currentProcess.contains(forcePackage)) {
                List<String> containProcesses = new ArrayList<String>();
                for (String processName : processNames) {
                    if (processName.contains(forcePackage)) {
                        containProcesses.add(processName);
                    }
                }
                Object[] objs = containProcesses.toArray();
                Arrays.sort(objs);
                temp = objs.length > 0 ? (String)objs[0] : currentProcess;
                if (currentProcess.equalsIgnoreCase(temp)) {
                    LogUtil.log("batteryBooster", "皮肤包显示:" + currentProcess);
                    return true;
                }
                return false;
            } else {
                // The entry is not this process, so any running process equal to or containing it
                // outranks this one and the overlay stays hidden.
                for (String processName : processNames) {
                    if (processName.equalsIgnoreCase(forcePackage) || processName.contains(forcePackage)) {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    //通过检测keyboard版本来判断wifi的版本号是否低于配置
    public boolean isWifiVersionLow() {
        //如果keyboard没有安装则wifi版本不算低于配置版本
        if (AppUtil.isInstalled(getApplicationContext(), "com.rendalia.ime.latin.flash")) {
            LogUtil.log("wifiversion", "version = " +
                    AppUtil.getVersionCode(getApplicationContext(), "com.rendalia.ime.latin.flash"));
            // Returns true only when the keyboard is installed with versionCode below 1029;
            // checkProcessPriority uses this to let the toolbox process show.
            if (AppUtil.getVersionCode(getApplicationContext(), "com.rendalia.ime.latin.flash") < 1029) {
               return true;
            }
        }
        return false;
    }

    /**
     * Checks run in a fixed order and the first that matches decides: blocked region, overlay
     * already showing, feature disabled, lower process priority, forced trigger, the never-show
     * flag, and otherwise show.
     */
    private boolean shouldShowTopView() {
        boolean result = false;

            if(isBlockedRegion()){
                LogUtil.log("BatteryService", "BlockArea");
            }else if (PrefUtil.getBoolean(getApplicationContext(), "boost_pref_key", "is_ui_show", false)) {
                LogUtil.log("BatteryService", "UI is showing");
            } else if (!config.enabled) {
                LogUtil.log("BatteryService", "function close");
            } else if (!checkProcessPriority()) {
                LogUtil.log("BatteryService", "no process prority");
            } else if (config.forceTrigger) {
                LogUtil.log("BatteryService", "force triger");
                // forceTrigger is one-shot: it is cleared here and it also clears is_never_show. A
                // forced show therefore overrides an earlier never-show choice, which is why it is
                // tested before that flag.
                config.forceTrigger = false;
                PrefUtil.putBoolean(getApplicationContext(), "boost_pref_key", "is_never_show", false);
                result = true;
            } else if (PrefUtil.getBoolean(getApplicationContext(), "boost_pref_key", "is_never_show", false)) {
                LogUtil.log("BatteryService", "close button");
            } else {
                LogUtil.log("BatteryService", "normal show");
                result = true;
            }
        return result;
    }
    /**
     * Milliseconds at which the overlay was last added; removeTopView reports the time elapsed
     * since then.
     */
    long showStartTime;
    private void tryShowTopView() {
        int batteryState = AdCacheManager.getBatteryState();
        LogUtil.log("BatteryService", "BatteryState=" + batteryState);
        // Any battery state other than 0 from AdCacheManager skips the show attempt entirely.
        if (batteryState == 0) {
            // The stored block flag only matters when AdUtil reports authorization enabled; if
            // either condition is false, the attempt continues.
            if(AdUtil.isAuthorizationEnabled(getApplicationContext()) && isBlockedByAuthorization()){

            }else {
                if (!shouldShowTopView()){

                }else {
                    LogUtil.log("BatteryService", "showTopView");
                    // An overlay that already exists is kept, and nothing is added again.
                    if (topView != null) {
                        LogUtil.log("BatteryService", "TopView!=null");
                    } else {
                        //如果显示充电屏就关掉原生锁屏
                        Intent intent = new Intent();
                        intent.setAction("kill_systemlockscreen_action");
                        sendBroadcast(intent);
                        // The lock-screen broadcast and this flag are set before the view is
                        // built; removeTopView in the catch clears the flag again if building
                        // fails.
                        LockScreenHelper.setTopViewShown(getApplicationContext(), true);
                        try {
                            String currentProcess = getCurrentProcessName(getApplicationContext());
                            LogUtil.log("batteryBooster", "当前运行的APP：" + currentProcess);
                            topView = new TopView(getApplicationContext(), config.positionX, config.positionY,
                                    currentProcess);
                            topView.setITopView(this);
                            topView.show();
                            WindowManager.LayoutParams lp = topView.getViewLayoutParams();
                            // The view has to be attached before updateViewLayout, because
                            // WindowManager.updateViewLayout throws for a view it does not hold.
                            windowManager.addView(topView, lp);
                            // is_ui_show is written only after addView succeeds, so a failed add
                            // leaves shouldShowTopView free to try on the next charge.
                            PrefUtil.putBoolean(getApplicationContext(), "boost_pref_key", "is_ui_show", true);
                            // The non-focusable params go first, and the view's own params are
                            // then applied over them.
                            updateViewLayout(true);
                            updateViewLayout(false);
                            AppUtil.trackTopView(topView);
                            showStartTime = System.currentTimeMillis();

                            Intent shownIntent = new Intent();
                            shownIntent.setAction("show_batterybooster_action");
                            sendBroadcast(shownIntent);
                            topViewShowing = true;
                            StatsReporter.getInstance().report("UA_Battery", null, null, null);
                        } catch (Exception e) {
                            LogUtil.log("BatteryService", "e = " + e);
                            removeTopView(false);
                            topView = null;
                        } catch (Error error) {
                            LogUtil.log("BatteryService", "e = " + error);
                            removeTopView(false);
                            topView = null;
                        }
                    }
                }
            }
        }
    }

    /**
     * True applies the non-focusable params, false the view's own.
     */
    private void updateViewLayout(boolean nonFocusable) {
        if (topView != null) {
            if (nonFocusable) {
                WindowManager.LayoutParams lp = topView.getNoFocusableViewLayoutParams();
                windowManager.updateViewLayout(topView, lp);
            } else {
                ViewGroup.LayoutParams lp = topView.getLayoutParams();
                windowManager.updateViewLayout(topView, lp);
            }
        }
    }

    @Override
    public BatteryInfo getBatteryInfo() {
        return batteryInfo;
    }

    public void openSettings() {
        // The overlay is taken down before the settings screen opens.
        removeTopView(true);
        try {
            Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
            // SettingActivity reads this to decide whether to show its item row, and defaults to
            // true when the extra is absent.
            intent.putExtra("showclosebutton", config.showCloseButton);
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            LogUtil.log("BatteryService", "e = " + anfe);
        }
    }

    /**
     * Static entry point for code that holds no service reference; it does nothing when no service
     * has been created.
     */
    public static void openSettingsIfRunning() {
        if (instance != null) {
            instance.openSettings();
        }
    }

    @Override
    public void removeTopView(boolean never) {
        LogUtil.log("devtag", "remove topview");
        PrefUtil.putBoolean(getApplicationContext(), "boost_pref_key", "is_ui_show", false);
        LockScreenHelper.setTopViewShown(getApplicationContext(), false);
        if ((topView != null) && (topView.getParent() != null)) {
            try {
                windowManager.removeView(topView);
                if (extraView != null && extraView.getParent() != null){
                    windowManager.removeView(extraView);
                }
                // Reports, in milliseconds, how long the overlay was on screen, measured from
                // showStartTime.
                StatsReporter.getInstance().report("newwifichargecountshowtime",null,System.currentTimeMillis()-showStartTime,null);
            } catch (Exception e) {
                LogUtil.log("devtag", "remove topview fail");
            }finally {
                topView = null;
            }
        }
        topViewShowing = false;
        Intent cancelIntent = new Intent();
        cancelIntent.setAction("dismiss_batterybooster_action");
        sendBroadcast(cancelIntent);
    }

    /**
     * startForeground is called only below API 18, with a null notification, and any exception is
     * swallowed; on API 18 and up nothing happens here.
     */
    private void startForegroundCompat(){
        try {
            if(Build.VERSION.SDK_INT < 18){
                startForeground(9527518,null);
            }
        }catch (Exception e){

        }
    }
}
