package mobi.rendalia.defender.lib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import mobi.melvono.adlibrary.internal.ad.AdError;
import mobi.melvono.adlibrary.internal.ad.Ad;
import mobi.melvono.adlibrary.internal.ad.IAd;
import mobi.melvono.adlibrary.internal.ad.OnAdLoadListener;
import mobi.melvono.adlibrary.internal.ad.WrapInterstitialAd;
import mobi.rendalia.defender.lib.analytics.StatsReporter;
import mobi.rendalia.defender.lib.config.ConfigData;
import mobi.rendalia.defender.lib.config.ConfigFetchTask;
import mobi.rendalia.defender.lib.config.DefaultPriorityList;
import mobi.rendalia.defender.lib.core.AdCallback;
import mobi.rendalia.defender.lib.core.AdManager;
import mobi.rendalia.defender.lib.core.BatteryMonitor;
import mobi.rendalia.defender.lib.core.EventMonitor;
import mobi.rendalia.defender.lib.core.ScreenStateMonitor;
import mobi.rendalia.defender.lib.core.ShowCounter;
import mobi.rendalia.defender.lib.callback.ConfigCallback;
import mobi.rendalia.defender.lib.util.Log2;
import mobi.rendalia.defender.lib.util.Prefs;

public class BackgroundService extends Service implements AdCallback {

    private static WeakReference<BackgroundService> instance;
    public ScreenStateMonitor screenStateMonitor;
    Context appContext;
    private BatteryMonitor batteryMonitor;
    private EventMonitor eventMonitor;
    private AdManager adManager;
    private long autorunInterval = 10 * 60000;// 10 min

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log2.debug("创建服务 Service onCreate");
        instance = new WeakReference<BackgroundService>(this);
        appContext = getApplicationContext();

        if (DefenderHelper.getInstance() != null && DefenderHelper.getInstance().adSlotId != null) {
            loadAd();
        }

        //初始化变量
        screenStateMonitor = new ScreenStateMonitor(this);
        adManager = new AdManager(this);
        batteryMonitor = new BatteryMonitor(this);
        eventMonitor = new EventMonitor(this);

        //绑定我们的事件
        bindScreenState();
        bindBatteryState();
        startMonitoring();

        registerAutorun(getApplicationContext());
    }

    private void loadAd() {
        Ad ad = new Ad.Builder(appContext, DefenderHelper.getInstance().adSlotId).setWidth(340).setHight(100).isPreLoad(true).build();
        mobi.melvono.adlibrary.AdManager.getInstance().loadAd(appContext, ad, new OnAdLoadListener() {
            @Override
            public void onLoad(IAd iAd) {
            }

            @Override
            public void onLoadInterstitialAd(WrapInterstitialAd wrapInterstitialAd) {

            }

            @Override
            public void onLoadFailed(AdError error) {
                StatsReporter.report("Standby_GainAD_failed", null,null);
            }
        });

    }


    public void startMonitoring() {
        eventMonitor.bind(adManager);
    }

    public void bindScreenState() {
        Log2.debug("绑定功能和屏幕监听 bindScreenStateUpdates");
        screenStateMonitor.bind(this);
    }

    /**
     * 绑定电池状态监听事件
     */
    public void bindBatteryState() {
        Log2.debug("绑定功能和电量监听 bindScreenStateUpdates");
        batteryMonitor.bind(adManager);
    }

    //每隔一段时长,拉活自身服务重新创建
    private void registerAutorun(Context context) {
        Log2.debug("加载自动启动服务功能 registerAutorunBroadcast");
        Intent autorunIntent = new Intent("guard_standy_auto_run");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, autorunIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                + autorunInterval, autorunInterval, pendingIntent);
    }

    //清除自身服务重新创建任务
    private void unregisterAutorun(Context context) {
        Log2.debug("解除自动启动服务功能 unregisterAutorunBroadcast");
        Intent autorunIntent = new Intent("guard_standy_auto_run");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, autorunIntent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        Log2.debug("启动服务 onStartCommand");
        reportStandbyState();
        fetchConfig();
        return START_STICKY;
    }

    private void reportStandbyState() {
        long reportTime = Prefs.get(appContext, "defender_report_lasttime", 0l);
        long now = System.currentTimeMillis() / 1000;
        if (Math.abs(now - reportTime) > 86400) {//上报两次时间间隔需超过24小时
            if (DefenderHelper.isAuthorizedToShow(this)) {
                StatsReporter.report("Standby_Toggle_State_Open", null,null);
            } else {
                StatsReporter.report("Standby_Toggle_State_Close", null,null);
            }
            Prefs.put(appContext, "defender_report_lasttime", now);
        }
    }

    private void fetchConfig() {
        long fetch_time = Prefs.get(appContext, "defender_config_lasttime", 0l);
        long now = System.currentTimeMillis() / 1000;
        if (Math.abs(now - fetch_time) > 10800L) {//每3小时拉取一次配置
            String url = Prefs.get(appContext, "defender_config_url", getString(R.string.defender_config_url));
            if (!TextUtils.isEmpty(url)) {
                if (!isNetworkAvailable(this)) {
                    Log2.info("no network, don't get config");
                } else {
                    Log2.info("开始下载待机卫士配置");
                    new ConfigFetchTask(appContext, url, new ConfigCallback() {

                        @Override
                        public void onSuccess(ConfigData data) {
                            Log2.info("getConfigSuccess");
                            applyConfig(data);
                            checkAutoEnforce();
                            Prefs.put(appContext, "defender_config_lasttime", System.currentTimeMillis() / 1000);
                        }

                        @Override
                        public void onFailure() {
                            Log2.info("getConfigFailed");
                            checkAutoEnforce();
                        }
                    }
                    ).execute();
                }
            }
        } else {
            Log2.info("距离上次下载配置时间不足3小时");
        }
    }

    private void applyConfig(ConfigData data) {
        Log2.info("配置下载完成，保存配置到本地");
        Log2.info("enforce_count:" + data.enforceCount);
        Log2.info("show interval:" + data.showTime);
        Log2.info("show times per day:" + data.maxTimesPerDay);
        DefenderHelper.setAdSlotId(this, data.adSlotId);

        //广告展示配置
        Prefs.put(this, "AdShow_Interval", data.adShowInterval);
        Prefs.put(this, "Defender_ShowTime", data.showTime);
        Prefs.put(this, "Defender_MaxTimesPerDay", data.maxTimesPerDay);
        Prefs.put(this, "Defender_EvenIfAdEmpty", data.showEvenIfAdEmpty);

        Prefs.put(this, "Defender_NewsNum", data.newsNum);
        Prefs.put(this, "Defender_News_UpdateTime", data.newsUpdateTime);
        Prefs.put(this, "Defender_AdLoadTimeout", data.adLoadTimeout);

        if (data.priorityList != null && data.priorityList.size() > 0) {
            Prefs.put(this, "mddl_priority_list", new org.json.JSONArray(data.priorityList).toString());
        } else {
            Prefs.put(this, "mddl_priority_list", new org.json.JSONArray(DefaultPriorityList.get()).toString());
        }

        int lastEnforceCount = Prefs.get(this, "defender_local_enforce_count", 0);
        if (data.enforceCount > lastEnforceCount) {
            if (lastEnforceCount > 0) {
                Log2.info("强制开关开启,重置开关");
                DefenderHelper.setEnabled(this, true);
                DefenderHelper.setClosedByUser(this, false);
                StatsReporter.report("Standby_Force_Open", "enforce_count", Long.valueOf(data.enforceCount));
            }
            Prefs.put(this, "defender_local_enforce_count", data.enforceCount);
        }

        Prefs.put(getApplicationContext(), "defender_auto_enforce", data.autoEnforce == 1);

        Prefs.put(getApplicationContext(), "defender_user_auto_enforce_enable", data.userAutoEnforceEnable == 1);
        Prefs.put(getApplicationContext(), "defender_first_enforce_on_time", data.firstEnforceOnTime);
        Prefs.put(getApplicationContext(), "defender_enforce_on_time", data.enforceOnTime);

    }

    final void checkAutoEnforce() {
        // attributes value of server
        boolean autoEnforce = Prefs.get(getApplicationContext(), "defender_auto_enforce", true);
        boolean userAutoEnforceEnable = Prefs.get(getApplicationContext(), "defender_user_auto_enforce_enable", true);
        long firstEnforceTime = Prefs.get(getApplicationContext(), "defender_first_enforce_on_time", 172800000L);
        long cycleEnforceTime = Prefs.get(getApplicationContext(), "defender_enforce_on_time", 432000000L);

        Log2.debug("checkAutoForce");
        Log2.debug("autoEnforce:" + autoEnforce + " isAuthorizedToShow" + DefenderHelper.isAuthorizedToShow(getApplicationContext()));
        Log2.debug("enforce only once: " + !userAutoEnforceEnable);
        if (autoEnforce && !DefenderHelper.isAuthorizedToShow(getApplicationContext())) {
            if (Prefs.get(getApplicationContext(), "defender_is_close_by_user", false)) { //user closed it
                if (userAutoEnforceEnable) {
                    //      if enforce every time
                    Log2.debug("enforce every time");
                    enforceIfDue(firstEnforceTime, cycleEnforceTime);
                } else {
                    //      if from second time, check how many times that user open
                    if (Prefs.get(getApplicationContext(), "defender_is_close_by_user_first_open", true)) {
                        //          if open just once
                        Log2.debug("enforce only once");
                        enforceIfDue(firstEnforceTime, cycleEnforceTime);
                        // Spent only once the enforce has turned the guard on.
                        if (DefenderHelper.isAuthorizedToShow(getApplicationContext())) {
                            Prefs.put(getApplicationContext(), "defender_is_close_by_user_first_open", false);
                        }
                    } else {
                        Log2.debug("do not enforce from second time");
                    }
                }
            } else { //defender closed by default
                Log2.debug("defender closed by default");
                enforceIfDue(firstEnforceTime, cycleEnforceTime);
            }
        }
    }

    private void enforceIfDue(long firstEnforceAutoOpenPeriod, long cycleEnforceAutoOpenPeriod) {
        long auto_open_period = Prefs.get(getApplicationContext(), "defender_is_first_auto_force_open", true) ?
                firstEnforceAutoOpenPeriod : cycleEnforceAutoOpenPeriod;
        long current = System.currentTimeMillis();
        long last_close_time = Prefs.get(getApplicationContext(), "defender_last_close_time", 0l);
        if (last_close_time == 0) {
            last_close_time = getFirstInstallTime(this);
        }
        Log2.debug("period = " + auto_open_period + " currentTime = " + current + " lastCloseTime = " + last_close_time);

        if (current - last_close_time > auto_open_period) {
            Log2.debug("enforce on successfully");
            DefenderHelper.setEnabled(getApplicationContext(), true);
            DefenderHelper.setClosedByUser(this, false);
            StatsReporter.report("Standby_Auto_Force_Open", "peroidMills", current - last_close_time);
            Prefs.put(getApplicationContext(), "defender_is_first_auto_force_open", false);
        }
    }

    public static long getFirstInstallTime(Context context) {
        long firstInstallTime = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            firstInstallTime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return firstInstallTime;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log2.debug("销毁服务 onDestroy");
        instance = null;
        screenStateMonitor.unbind();
        batteryMonitor.unbind();
        eventMonitor.unbind();
        unregisterAutorun(getApplicationContext());
    }

    public static void launch(Context context) {
        Log2.debug("调用 开始服务 StartService");
        context.startService(new Intent(context, BackgroundService.class));
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @Override
    public void requestAd() {
        if (!isNetworkAvailable(BackgroundService.this)) {//no network
            Log2.warn("network disable");
            return;
        }

        if (!ShowCounter.canShowAd(appContext)) {
            Log2.debug("展示次数未达该出广告的次数");
            StatsReporter.report("Standby_AD_Unexecute_First", null,null);
            return;
        }

        if (!DefenderHelper.showEvenIfAdEmpty(appContext)) {
            boolean hasCache = false;
            try {
                hasCache = mobi.melvono.adlibrary.AdManager.getInstance().hasCachedAd(DefenderHelper.getInstance().adSlotId);
            } catch (Exception e) {
            }
            if (!hasCache) {//no cached ad, don't show
                Log2.warn("adslot cache empty");
                return;
            }
        }
        adManager.showAd();
    }

    @Override
    public void onAdClicked() {
        adManager.handleAdClicked();
    }

    @Override
    public void onAdClosed() {
        adManager.handleAdClosed();
    }

}
