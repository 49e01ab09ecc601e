/*
 * Runs as a long-lived Android service that, on each screen unlock, decides whether to show a
 * memory-clean window and reports an analytics event for whichever check allowed or blocked it.
 * onCreate loads config, sets a repeating alarm that restarts this same service, and registers a
 * receiver for screen and custom broadcast actions. Each onStartCommand reports the auto-clean
 * state, fetches remote settings at most once per UTC day, and preloads an ad when the "init"
 * extra is set. Fetched settings are written to preferences through PrefUtil, and canAutoClean
 * later reads them back as gates. The receiver and executeAutoClean share the status field, so the
 * window is offered only when the screen was last recorded as locked.
 */
package mobi.melvono.boostball.component;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.mobi.swift.common.library.LocationChecker;
import com.mobi.swift.common.library.component.EventReporter;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import mobi.melvono.adlibrary.AdManager;
import mobi.melvono.adlibrary.internal.ad.AdError;
import mobi.melvono.adlibrary.internal.ad.IAd;
import mobi.melvono.adlibrary.internal.ad.OnAdLoadListener;
import mobi.melvono.adlibrary.internal.ad.WrapInterstitialAd;
import mobi.melvono.boostball.BoostBallConfig;
import mobi.melvono.boostball.config.ConfigCallback;
import mobi.melvono.boostball.config.ConfigFetchTask;
import mobi.melvono.boostball.config.ConfigLoader;
import mobi.melvono.boostball.config.ConfigResult;
import mobi.melvono.boostball.config.ConfigSettings;
import mobi.melvono.boostball.manager.BoostBallManager;
import mobi.melvono.boostball.utils.AppContextUtil;
import mobi.melvono.boostball.utils.DebugLog;
import mobi.melvono.boostball.utils.DeviceUtil;
import mobi.melvono.boostball.utils.PrefUtil;

import org.json.JSONArray;
import org.json.JSONException;

public class BoostBallService extends Service {

    /**
     * Values of status: the receiver writes them, and executeAutoClean goes on only when status
     * equals STATUS_SCREEN_IS_LOCKED.
     */
    static final int STATUS_SCREEN_IS_LOCKED = 0;
    static final int STATUS_SCREEN_IS_NOT_LOCKED = 1;
    static final int STATUS_BATTERY_IS_SHOWING = 2;

    Context context;

    /**
     * Created when the service is constructed, so cleanRunnable runs on that thread's looper
     * whenever it is posted with postDelayed.
     */
    Handler handler = new Handler();
    /**
     * Posted with a one-second delay by the receiver; cancelClean removes any pending copy first,
     * so at most one delayed run is queued from those paths.
     */
    Runnable cleanRunnable = new Runnable() {
        @Override
        public void run() {

            executeAutoClean();

        }
    };

    /**
     * Starts at 0, which equals STATUS_SCREEN_IS_LOCKED, so the first unlock after the service is
     * created is treated as coming from a locked screen.
     */
    int status;


    /**
     * Filled by showCleanWindow just before they are passed to BoostBallManager; they hold only
     * the most recent measurement.
     */
    private int windowType;
    private int memoryPercent;
    private int memoryMb;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only: it runs through startService and the
        // alarm's PendingIntent, never through binding.
        return null;
    }

    @Override
    public void onCreate() {
        DebugLog.error("Boostball service created...");
        // Every helper below uses this application context, so it must be set before the config,
        // alarm and receiver steps that follow.
        this.context = AppContextUtil.getAppContext(this);
        ConfigLoader.init(this);
        // Each alarm tick calls onStartCommand again, which is what drives the daily config fetch
        // and the repeated state reports.
        scheduleAlarm();
        registerScreenReceiver();
    }

    /**
     * Starts a load and ignores the result, since all three listener callbacks are empty;
     * canAutoClean later checks hasCachedAd to learn whether the load succeeded.
     */
    private void preloadAd() {
        if (BoostBallConfig.getAdInfo() != null) {
            AdManager.getInstance().loadAd(context, BoostBallConfig.getAdInfo().adId, new OnAdLoadListener() {
                @Override
                public void onLoad(IAd iAd) {
                }

                @Override
                public void onLoadInterstitialAd(WrapInterstitialAd wrapInterstitialAd) {
                }

                @Override
                public void onLoadFailed(AdError adError) {
                }
            });
        } else {
            DebugLog.error("preloadAd must set adinfo before initialize");
        }
    }

    private void scheduleAlarm() {
        AlarmManager mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(this, BoostBallService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call, so
        // a repeated onCreate replaces the existing alarm instead of adding a second one.
        PendingIntent pi = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        // 60 000 ms in debug mode, otherwise 600 000 ms; the first tick fires one interval from
        // now, and RTC_WAKEUP wakes the device for it.
        long repeatDuration = BoostBallConfig.isDebugMode() ? 60 * 1000 : 10 * 60 * 1000;
        mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + repeatDuration, repeatDuration, pi);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.debug("BoostBall Service onStartCommand");

        // Runs on every start, alarm ticks included, so the open/close events are sent once per
        // alarm interval.
        reportAutoCleanState();

        fetchDailyConfig();

        // The intent is null when the system recreates the sticky service, so the preload extra is
        // read only when one was delivered.
        if (intent != null) {
            boolean needInit = intent.getBooleanExtra("init", false);
            if (needInit) {
                DebugLog.debug("preload Ad");
                preloadAd();
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is why
        // the intent above can be null.
        return START_STICKY;
    }

    private void registerScreenReceiver() {
        try {
            // Two system actions plus three custom action strings; the receiver below compares
            // each incoming action against these exact strings.
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction("dismiss_batterybooster_action");
            filter.addAction("show_batterybooster_action");
            filter.addAction("kill_systemlockscreen_action");
            // Registered dynamically for the service's lifetime and unregistered in onDestroy; a
            // failure is only logged so onCreate still completes.
            registerReceiver(screenReceiver, filter);
        } catch (Exception e) {
            DebugLog.error(e);
        }
    }


    /**
     * Turns auto clean back on after it has stayed off long enough, but only while it is off and
     * "auto_enforce" is 1 (default 1). Time is measured from the last sync, or from the first sync
     * when the last sync time is 0. The first enforcement waits first_enforce_on_time (default 259
     * 200 000 ms, 3 days) and then clears the first-time flag. Later ones wait enforce_on_time
     * (default 604 800 000 ms, 7 days) and also need user_auto_enforce_enable not to be 0.
     * Example: off, last sync 4 days ago, first time, so it re-enables.
     */
    final void checkAutoEnforce() {
        if (!BoostBallConfig.isAutoCleanOpen(context) && PrefUtil.getInt(context, "auto_enforce", 1) == 1) {
            long lastSyncTime = BoostBallConfig.getLastSyncTime(context);
            long firstSyncTime = lastSyncTime == 0 ? BoostBallConfig.getFirstSyncTime(context) : lastSyncTime;

            long diffTime = System.currentTimeMillis() - firstSyncTime;
            if (PrefUtil.getBoolean(context, "first_close_auto_clean", true)) {//the first time auto enforce
                if (diffTime >= PrefUtil.getLong(context, "first_enforce_on_time", 3 * 24 * 60 * 60 * 1000l)) {
                    DebugLog.debug("enforceOpenFirstSuccess");
                    PrefUtil.putBoolean(context, "first_close_auto_clean", false);
                    BoostBallConfig.setAutoCleanOpen(context, true);
                    EventReporter.getInstance(context).reportEvent("AutoClean_First_Auto_Enforce_Open", null, null);
                }
            } else {
                //not the first time
                if (PrefUtil.getInt(context, "user_auto_enforce_enable", 1) != 0
                        && diffTime >= PrefUtil.getLong(context, "enforce_on_time", 7 * 24 * 60 * 60 * 1000l)) {
                    DebugLog.debug("enforceOpenNormalSuccess");
                    BoostBallConfig.setAutoCleanOpen(context, true);
                    EventReporter.getInstance(context).reportEvent("AutoClean_Auto_Enforce_Open", null, null);
                }
            }
        }
    }

    private void fetchDailyConfig() {
        DebugLog.debug("getDailyConfig");
        // check last success time
        int lastDay = PrefUtil.getInt(context, "last_get_config_success_day", 0);
        // The stored marker is the UTC day-of-year number (1 to 366), compared by equality with
        // the last successful day.
        final int today = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.CHINA).get(Calendar.DAY_OF_YEAR);
        // If today already succeeded, only the enforcement check runs. Otherwise it runs after the
        // fetch reports success or no update. With no network, an empty URL or a failed fetch,
        // neither runs and the day is not saved, so the next start tries again.
        if (today != lastDay) {
            // check network
            if (DeviceUtil.isNetworkAvailable(context)) {
                // check url
                String loadConfigUrl = PrefUtil.getString(context, "config_url", "");
                if (!TextUtils.isEmpty(loadConfigUrl)) {
                    // get config

                    new ConfigFetchTask(context, loadConfigUrl, new ConfigCallback() {
                        @Override
                        public void onSuccess(ConfigResult configResult) {
                            DebugLog.debug("getConfigSuccess");
                            // Settings are applied before checkAutoEnforce so enforcement reads
                            // the newly stored thresholds. The day is saved last, so an exception
                            // in either step leaves it unsaved and the next start retries.
                            applyConfig(configResult);
                            checkAutoEnforce();
                            PrefUtil.putInt(context, "last_get_config_success_day", today);
                        }

                        @Override
                        public void onFailed() {
                            DebugLog.debug("getConfigFailed");
                        }

                        @Override
                        public void onNoUpdate() {
                            DebugLog.debug("getConfigNoUpdate");
                            checkAutoEnforce();
                        }
                    }).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }
            }
        } else {
            checkAutoEnforce();
        }
    }

    /**
     * Copies the fetched settings into the preference keys that checkAutoEnforce, canAutoClean and
     * isDailyLimitReached read back with their own defaults.
     */
    private void applyConfig(ConfigResult configResult) {
        ConfigSettings settings = configResult.settings;
        DebugLog.debug(settings.dailyShowPopupTime);
        DebugLog.debug(settings.boostSuccessWindowShowTime);
        DebugLog.debug(settings.autoCleanThreshold);
        DebugLog.debug(settings.minimumBoostInterval);
        DebugLog.debug(settings.isBoostFunctionOpen);
        DebugLog.debug(settings.isBoostFunctionForceOpen);
        DebugLog.debug(settings.boostTitleVisible);
        DebugLog.debug(settings.boostTitleColor);
        DebugLog.debug(settings.boostTitleName);
        DebugLog.debug(settings.userAutoEnforceEnable);
        DebugLog.debug(settings.autoEnforce);
        DebugLog.debug(settings.firstEnforceOnTime);
        DebugLog.debug(settings.enforceOnTime);
        //apply settings
        PrefUtil.putInt(context, "daily_show_popup_time", settings.dailyShowPopupTime);
        PrefUtil.putLong(context, "boost_success_window_show_time", settings.boostSuccessWindowShowTime);
        PrefUtil.putInt(context, "auto_clean_threshold", settings.autoCleanThreshold);
        PrefUtil.putLong(context, "minimum_boost_interval", settings.minimumBoostInterval);

        PrefUtil.putInt(context, "user_auto_enforce_enable", settings.userAutoEnforceEnable);
        PrefUtil.putInt(context, "auto_enforce", settings.autoEnforce);
        PrefUtil.putLong(context, "first_enforce_on_time", settings.firstEnforceOnTime);
        PrefUtil.putLong(context, "enforce_on_time", settings.enforceOnTime);
        // Title color, visibility and name are stored only when a name is present, so an empty
        // name leaves the earlier title settings as they were.
        if (!TextUtils.isEmpty(settings.boostTitleName)) {
            try {
                if (!TextUtils.isEmpty(settings.boostTitleColor)) {
                    // Long.decode accepts "#", "0x" or decimal text, and a value with a full alpha
                    // byte exceeds int range. For example, "#FF112233" decodes to 4279312947, and
                    // the int cast keeps the low 32 bits, giving -15654349.
                    long color = Long.decode(settings.boostTitleColor);
                    PrefUtil.putInt(context, "boost_title_color", (int) color);
                }
            } catch (NumberFormatException e) {
                DebugLog.error(e);
            }
            PrefUtil.putBoolean(context, "boost_title_visible", settings.boostTitleVisible);
            PrefUtil.putString(context, "boost_title_name", settings.boostTitleName);
        }

        //apply prioritylist
        if (configResult.priorityList != null && configResult.priorityList.size() > 0) {
            PrefUtil.putString(context, "priority_list", new JSONArray(configResult.priorityList).toString());
        } else {
            DebugLog.error("priority list is empty!");
        }

        PrefUtil.putBoolean(context, "is_boost_function_open", settings.isBoostFunctionOpen);
        PrefUtil.putBoolean(context, "is_boost_function_force_open", settings.isBoostFunctionForceOpen);
        // A new enforce number is stored only when it is larger than the stored one. Auto clean is
        // forced on only when an earlier number was already above 0. Example: stored 0, new 2
        // stores 2 without forcing; a later 3 stores 3, sets is_auto_clean_enabled and reports 3.
        int old = PrefUtil.getInt(context, "enforce_number", 0);
        int newNum = settings.enforceNumber;
        if (newNum != 0) {//check report
            if (newNum > old) {//need report
                PrefUtil.putInt(context, "enforce_number", newNum);
                if (old > 0) {
                    PrefUtil.putBoolean(context, "is_auto_clean_enabled", true);
                    EventReporter.getInstance(context).reportValueEvent("AutoClean_Force_Open", "enforce_count", (long) newNum);
                }
            }
        }
    }

    /**
     * Enabled defaults to true; when enabled it also reports the threshold as an event name, for
     * example "AutoClean_70" under the default.
     */
    private void reportAutoCleanState() {
        if (context != null) {
            if (PrefUtil.getBoolean(context, "is_auto_clean_enabled", true)) {
                EventReporter.getInstance(context).reportValueEvent("AutoClean_Open", null, null);
                EventReporter.getInstance(context).reportValueEvent("AutoClean_" + PrefUtil.getInt(context, "auto_clean_threshold", 70), null, null);
            } else {
                EventReporter.getInstance(context).reportValueEvent("AutoClean_Close", null, null);

            }
        }
    }

    @Override
    public void onDestroy() {
        // Balances the registration made in onCreate and removes any window still on screen.
        unregisterReceiver(screenReceiver);
        BoostBallManager.getInstance(context).hideWindow();
    }

    /**
     * Goes on only when the keyguard is not active now and status says the screen was locked
     * before. status is not changed here; only the receiver moves it.
     */
    final void executeAutoClean() {

        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isScreenLocked = keyguardManager.inKeyguardRestrictedInputMode();

        DebugLog.debug("executeAutonClean");
        DebugLog.debug("status" + status);

        if (!isScreenLocked && status == STATUS_SCREEN_IS_LOCKED) {

            int memPercent = DeviceUtil.getMemoryUsagePercent(context);
            // Rounds the percentage up to a multiple of 5: 71 gives 14.2, ceil 15, so 75; 70 stays
            // 70.
            int memPercentRounded = (int) Math.ceil((float) memPercent / 5) * 5;
            EventReporter.getInstance(context).reportEvent("Screen_Unlock_Memory_Percent_" + memPercentRounded, null, null);

            showCleanWindow();


        }
    }


    private void showCleanWindow() {
        memoryPercent = DeviceUtil.getMemoryUsagePercent(context);
        // The two integer divisions truncate before Math.round, so a size of 3 221 225 472 yields
        // 3072.
        memoryMb = Math.round(DeviceUtil.getMemorySize(context) / 1024L / 1024L);
        if (canAutoClean(memoryPercent)) {
            windowType = 3;
            EventReporter.getInstance(context).reportEvent("AutoClean_Execute", null, null);

            DebugLog.debug("show clean window in " + getPackageName());
            BoostBallManager.getInstance(context).showCleanWindow(context, memoryPercent, memoryMb, windowType);
        }
    }

    /**
     * Applies the gates in a fixed order and reports the first one that fails as an event. The
     * order is: window not already showing, location not blocked, function open, auto clean
     * enabled or force-opened, interval met, threshold met, priority list clear, network present,
     * ad cached, ad info set, daily limit not reached. Returns true only when every gate passes.
     */
    private boolean canAutoClean(int percent) {
        boolean result = false;
        if (BoostBallManager.getInstance(context).isShowing()) {

            DebugLog.debug("isShowingBoostBall");
            EventReporter.getInstance(context).reportEvent("AutoClean_CannotExecute_Showing_BoostBall", null, null);
        } else {

            // The default of -1 makes the elapsed time huge, so the interval gate passes when no
            // boost has ever succeeded. Example: a boost 10 minutes ago against the 30-minute
            // default is blocked.
            long lastBoostSuccessTime = PrefUtil.getLong(context, "last_boost_memory_success_time", -1l);
            long miniBoostInterval = PrefUtil.getLong(context, "minimum_boost_interval", 30 * 60 * 1000l);

            if (LocationChecker.isLocationBlocked(context)) {
                DebugLog.debug("location blocked");
                EventReporter.getInstance(context).reportEvent("AutoClean_CannotExecute_Location_Disable", null, null);
            } else {

                DebugLog.debug(PrefUtil.getBoolean(context, "is_boost_function_open", true));

                if (!PrefUtil.getBoolean(context, "is_boost_function_open", true)) {
                    DebugLog.debug("function fuck");
                    EventReporter.getInstance(context).reportEvent("AutoClean_CannotExecute_Function_Close_Atall", null, null);
                } else {
                    // The force-open setting overrides a user who turned auto clean off.
                    if (!PrefUtil.getBoolean(context, "is_auto_clean_enabled", true) && !PrefUtil.getBoolean(context, "is_boost_function_force_open", false)) {
                        EventReporter.getInstance(context).reportEvent("AutoClean_CannotExecute_Function_Closed", null, null);
                        DebugLog.debug("user disable it");
                    } else if (Math.abs(System.currentTimeMillis() - lastBoostSuccessTime) < miniBoostInterval) {
                        DebugLog.debug("time");
                        EventReporter.getInstance(context).reportEvent("AutoClean_CannotExecute_Time_Interval_Not_Fulfilled", null, null);

                    } else if (percent < PrefUtil.getInt(context, "auto_clean_threshold", 70)) {
                        DebugLog.debug("threshold");
                        EventReporter.getInstance(context).reportEvent("AutoClean_CannotExecute_Memory_Threshold_Not_Fulfilled", null, null);

                    } else if (!isPriorityListClear()) {
                        DebugLog.debug("low priority");
                        EventReporter.getInstance(context).reportEvent("AutoClean_CannotExecute_App_Low_Priority", null, null);

                    } else if (!DeviceUtil.isNetworkAvailable(context)) {
                        DebugLog.debug("no network");
                        EventReporter.getInstance(context).reportEvent("AutoClean_CannotExecute_No_Network", null, null);

                    } else if (BoostBallConfig.getAdInfo() != null && !AdManager.getInstance().hasCachedAd(BoostBallConfig.getAdInfo().adId)) {
                        DebugLog.debug("no cached ad");
                        preloadAd();
                        EventReporter.getInstance(context).reportEvent("AutoClean_CannotExecute_No_AdCache", null, null);
                        EventReporter.getInstance(context).reportEvent("AutoClean_ADCache_Empty_True", null, null);
                    } else {
                        EventReporter.getInstance(context).reportEvent("AutoClean_ADCache_Empty_False", null, null);
                        // Null ad info reaches this branch because the cache check above is
                        // skipped in that case; it is refused with a log line.
                        if (BoostBallConfig.getAdInfo() == null) {
                            DebugLog.error("shouldShowBoostWindow must set adinfo first");
                        } else if (isDailyLimitReached()) {
                            EventReporter.getInstance(context).reportEvent("AutoClean_CannotExecute_Number_Limit", null, null);
                            DebugLog.debug("reached daily limit");
                        } else {
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Resets the stored count when the stored date differs from today, then reports the limit as
     * reached only when the date is today, the limit is above 0 and the count has reached it. It
     * never increments the count or writes the date. A limit of 0 or less, or an empty stored
     * date, always yields false.
     */
    private boolean isDailyLimitReached() {
        boolean result = false;
        String todayDate = DeviceUtil.getTodayDate();
        int dailyCountLimitConfig = PrefUtil.getInt(context, "daily_show_popup_time", 10);
        int dailyAlreadyShowCount = PrefUtil.getInt(context, "daily_popup_already_show_time", 0);
        String lastShowDate = PrefUtil.getString(context, "last_show_popup_date", "");
        if (lastShowDate.length() > 0 && !todayDate.equals(lastShowDate)) {
            PrefUtil.putInt(context, "daily_popup_already_show_time", 0);
            dailyAlreadyShowCount = 0;
        }
        if (lastShowDate.length() > 0 && todayDate.equals(lastShowDate) && dailyCountLimitConfig > 0 && dailyAlreadyShowCount >= dailyCountLimitConfig) {
            result = true;
        }

        return result;
    }

    /**
     * Returns true only when no process ranked above the current process in the priority list is
     * running; matching uses substrings. Example: list [a.x, b.y, our.pkg, c.z] with current
     * our.pkg checks a.x and b.y. A running b.y gives false. If the current name matches no entry,
     * every entry is checked.
     */
    private boolean isPriorityListClear() {
        String currentProcess = getCurrentProcessName(getApplicationContext());

        String jsonDataString = PrefUtil.getString(context, "priority_list", "[]");

        List<String> priorityList = new ArrayList<String>();
        try {
            // A malformed stored string throws here, leaving the list empty, which then refuses
            // the window below.
            JSONArray jsonArray = new JSONArray(jsonDataString);
            for (int i = 0; i < jsonArray.length(); i++) {
                priorityList.add(i, jsonArray.get(i).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // priority list is empty
        if (priorityList == null || priorityList.isEmpty() || currentProcess == null) {
            DebugLog.error("no priorityset, do not show boost window!");
            return false;
        }

        DebugLog.debug("priorityList:");
        for (String string : priorityList) {
            DebugLog.debug(string);
        }

        // collect entries ranked above the current process
        List<String> processList = getRunningProcessNames();
        List<String> shouldCleanList = new ArrayList<String>();
        // Stops at the first entry contained in the current process name; everything earlier in
        // the list ranks above it.
        for (String highComparedItem : priorityList) {
            if (currentProcess.contains(highComparedItem)) {
                break;
            }
            shouldCleanList.add(highComparedItem);
        }

        // An empty process list, as returned when ps fails, skips this loop and yields true.
        for (String process : processList) {
            for (String shouldClean : shouldCleanList) {
                if (process.contains(shouldClean)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Finds the entry whose pid matches this process; returns null when the list is null or has no
     * match.
     */
    private String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager.getRunningAppProcesses();
        if (appProcessList != null) {
            for (ActivityManager.RunningAppProcessInfo process : appProcessList) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return null;

    }


    /**
     * Runs ps and keeps the last space-separated token of each output line that contains a dot.
     * Any exception clears the list and returns it empty.
     */
    public static List<String> getRunningProcessNames() {
        List<String> pName = new ArrayList<String>();
        try {
            Process p = Runtime.getRuntime().exec("ps");
            InputStreamReader inputStreamReader = new InputStreamReader(p.getInputStream());
            LineNumberReader lnr = new LineNumberReader(inputStreamReader);
            String nex = null;
            while ((nex = lnr.readLine()) != null) {
                if (nex.contains(".")) {
                    pName.add(lastToken(nex));
                }
            }
            // Waits only once the output is read: ps blocks on a full pipe until it is drained.
            p.waitFor();
            lnr.close();
            inputStreamReader.close();
        } catch (IOException e) {
            pName.clear();
        } catch (Exception e) {
            pName.clear();
        }
        return pName;
    }


    /**
     * Splits on single spaces. Padding between columns yields empty tokens, but split drops
     * trailing empties, so the final word is returned. A line of only spaces gives an empty array
     * and therefore "".
     */
    public static String lastToken(final String line) {
        final String[] toks = line.split(" ");
        return (toks.length == 0) ? "" : toks[toks.length - 1];
    }

    /**
     * Removes a pending delayed clean; any exception from removeCallbacks is ignored.
     */
    final void cancelClean() {
        try {
            handler.removeCallbacks(cleanRunnable);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the sticky battery broadcast by registering a null receiver. AC or USB counts as
     * plugged, plus wireless on SDK above 16. A missing extra gives -1, which matches none of
     * them.
     */
    static boolean isPlugged(Context context) {
        boolean isPlugged = false;
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        isPlugged = plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB;
        if (Build.VERSION.SDK_INT > 16) {
            isPlugged = isPlugged || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
        }
        return isPlugged;
    }

    /**
     * Always hides the window first, then reports only when getCommand returns 3. The event suffix
     * is 1 or 0 depending on hasWindowFlag.
     */
    final void reportScreenLocked() {
        BoostBallManager.getInstance(context).hideWindow();
        int svcStatus = BoostBallManager.getInstance(context).getCommand();
        if (svcStatus != 3) {
            return;
        }
        EventReporter.getInstance(context).reportEvent("Autoclean_Other_Close_Screen_Locked_" + (BoostBallManager.getInstance(context).hasWindowFlag() ? 1 : 0), null, null);
    }


    /**
     * Drives status: screen off with the keyguard active sets LOCKED; unlock runs the clean check;
     * the kill action sets NOT_LOCKED, so the next unlock skips cleaning; show sets
     * BATTERY_IS_SHOWING; dismiss may schedule a clean and then resets to LOCKED.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Each branch compares the one action of the intent, so at most one of them matches
            // per broadcast.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

                KeyguardManager keyguardManager = (KeyguardManager) BoostBallService.this.context.getSystemService(Context.KEYGUARD_SERVICE);
                boolean isScreenLocked = keyguardManager.inKeyguardRestrictedInputMode();
                // A screen turned off without an active keyguard leaves status unchanged.
                if (isScreenLocked) {
                    status = STATUS_SCREEN_IS_LOCKED;

                    if (BoostBallManager.getInstance(BoostBallService.this.context).isShowing()) {
                        reportScreenLocked();
                    }

                }
                DebugLog.debug("status" + status);
            }

            if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                DebugLog.debug("ACTION_USER_PRESENT");
                cancelClean();
                EventReporter.getInstance(BoostBallService.this.context).reportEvent("AutoClean_Screen_Unlock", null, null);
                // When charging, the clean check is delayed by 1000 ms instead of running at once.
                if (isPlugged(BoostBallService.this.context)) {
                    DebugLog.debug("isPlugged");
                    handler.postDelayed(cleanRunnable, 1000);
                } else {
                    DebugLog.debug("not Plugged");
                    executeAutoClean();
                }
            }

            if (intent.getAction().equals("kill_systemlockscreen_action")) {
                DebugLog.debug("BATTERY_KILL_LOCKSCREEN_ACTION");
                cancelClean();
                status = STATUS_SCREEN_IS_NOT_LOCKED;
            }

            if (intent.getAction().equals("dismiss_batterybooster_action")) {
                if (status == STATUS_BATTERY_IS_SHOWING) {
                    DebugLog.debug("STATUS_BATTERY_IS_SHOWING");
                    KeyguardManager keyguardManager = (KeyguardManager) BoostBallService.this.context.getSystemService(Context.KEYGUARD_SERVICE);
                    boolean isScreenLocked = keyguardManager.inKeyguardRestrictedInputMode();
                    // A clean is scheduled only if the device is unlocked and no window is
                    // showing; cancelClean first keeps a single pending run.
                    if (!isScreenLocked && !BoostBallManager.getInstance(BoostBallService.this.context).isShowing()) {
                        cancelClean();
                        handler.postDelayed(cleanRunnable, 1000);
                    }

                }
                // Set after the check, so the run posted just above sees STATUS_SCREEN_IS_LOCKED
                // and can proceed in executeAutoClean.
                status = STATUS_SCREEN_IS_LOCKED;
            }

            if (intent.getAction().equals("show_batterybooster_action")) {
                DebugLog.debug("SHOW_BATTERY_ACTION");
                cancelClean();
                status = STATUS_BATTERY_IS_SHOWING;

            }
        }
    };
}
