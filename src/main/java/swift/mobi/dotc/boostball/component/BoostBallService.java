/*
 * Runs as a sticky background service that decides when to show a memory-clean window backed by an
 * ad. onCreate starts the launcher, sets a repeating alarm that starts this service again, and
 * registers a receiver for screen and custom actions. Each onStartCommand logs the auto-clean
 * setting, fetches remote config when the stored success day differs from today, and preloads ads
 * only when the init extra is set. ScreenReceiver, CleanRunnable and ConfigCallback each receive
 * this instance. applyBoostConfig writes preferences that the gates in shouldShowBoostWindow later
 * read.
 */
package swift.mobi.dotc.boostball.component;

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

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import mobi.zennora.adlibrary.interstitial.InterstitialAd;
import mobi.zennora.adlibrary.AdDataFactory;
import mobi.zennora.adlibrary.AdListener;
import mobi.zennora.adlibrary.ViewAd;
import mobi.zennora.adlibrary.AdCacheManager;

import com.mobi.swift.common.library.LocationStatusChecker;
import com.mobi.swift.common.library.component.StatsReporter;

import swift.mobi.dotc.boostball.core.BoostBallLauncher;
import swift.mobi.dotc.boostball.core.BoostConfig;
import swift.mobi.dotc.boostball.core.ConfigFetchTask;
import swift.mobi.dotc.boostball.AdInfoProvider;
import swift.mobi.dotc.boostball.manager.BoostStateManager;
import swift.mobi.dotc.boostball.utils.ContextUtils;
import swift.mobi.dotc.boostball.utils.DeviceUtils;
import swift.mobi.dotc.boostball.utils.Logger;
import swift.mobi.dotc.boostball.utils.PrefUtils;

public class BoostBallService extends Service implements AdListener {
	/**
	 * Assigned in onCreate; most methods dereference it without a null check, so they depend on
	 * onCreate having run.
	 */
	Context context;
	/**
	 * Built with no Looper argument, so it uses the Looper of the thread that constructs the
	 * service.
	 */
	Handler handler = new Handler();
	/**
	 * Never assigned in this class, so it stays 0 unless set elsewhere in the package;
	 * executeAutoClean proceeds only while it is 0.
	 */
	int autoCleanStatus;

	private int popupType;
	/**
	 * Set by tryShowBoostWindow on each attempt and passed on to the clean window together with
	 * memoryPercent.
	 */
	private int memoryMb;

	private int memoryPercent;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Logger.error("Boostball service created...");
		this.context = ContextUtils.getContext(this);
		BoostBallLauncher.start(this);
		scheduleAutoClean();
		registerScreenReceiver();
	}

	private void preloadAds() {
		// With no ad info, nothing is initialised; the gate in shouldShowBoostWindow tests the
		// same condition and fails there too.
		if (AdInfoProvider.getAdInfo() == null) {
			Logger.error("preloadAd must set adinfo before initialize");
		} else {
			// The cache is initialised with the app key before any preload; each of the two ad ids
			// is preloaded only when it is non-null.
			AdCacheManager.init(context, AdInfoProvider.getAdInfo().appKey);
			if (AdInfoProvider.getAdInfo().autoCleanAdId != null) {
				AdCacheManager
						.preload(new AdDataFactory(AdInfoProvider.getAdInfo().autoCleanAdId).create());
			}
			if (AdInfoProvider.getAdInfo().extraAdId != null) {
				AdCacheManager
						.preload(new AdDataFactory(AdInfoProvider.getAdInfo().extraAdId).create());
			}
		}
	}

	// Restarts this service every ten minutes
	private void scheduleAutoClean() {
		AlarmManager alarmer = (AlarmManager) getSystemService(ALARM_SERVICE);
		// The explicit intent carries no extras, so alarm-driven starts read init as false and
		// skip preloading ads.
		PendingIntent intent = PendingIntent.getService(this, 0, new Intent(this,
				BoostBallService.class), PendingIntent.FLAG_UPDATE_CURRENT);
		if (AdInfoProvider.isScheduleRestricted()) {
		}

		// First fires ten minutes from now, then every 600000 ms; RTC_WAKEUP wakes the device. An
		// alarm for an equal PendingIntent replaces the earlier one, so repeated onCreate calls do
		// not stack alarms.
		alarmer.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60 * 10
				* 1000, 10 * 60 * 1000, intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug("BoostBall Service onStartCommand");
		reportAutoCleanSwitch();
		requestDailyConfig();
		if (intent != null) {
			// Only a start that carries init=true preloads ads; a null intent, as on a sticky
			// restart, skips this.
			boolean init = intent.getBooleanExtra("init", false);
			if (init) {
				Logger.debug("preload Ad");
				preloadAds();
			}
		}
		// START_STICKY asks the system to recreate the service after it is killed and to call
		// onStartCommand again with a null intent.
		return START_STICKY;
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver screenReceiver = new ScreenReceiver(this);

	private void registerScreenReceiver() {
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_USER_PRESENT);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction("dismiss_batterybooster_action");
			filter.addAction("show_batterybooster_action");
			filter.addAction("kill_systemlockscreen_action");
			// Any registration exception is logged and swallowed, so creation continues without
			// the receiver.
			registerReceiver(screenReceiver, filter);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	private void requestDailyConfig() {
		Logger.debug("getDailyConfig");
		// Holds the day-of-year of the last successful fetch, 0 if there is none; for example,
		// stored 45 with a UTC day of 46 starts a fetch. Only the day number is compared, so the
		// same day in a later year also counts as done.
		int day = PrefUtils.get(context, "last_get_config_success_day", 0);
		int dayTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.CHINA).get(
				Calendar.DAY_OF_YEAR);

		if (dayTime != day && DeviceUtils.isNetworkAvailable(context)) {
			String url = PrefUtils.get(context, "config_url", "");
			if (!TextUtils.isEmpty(url)) {
				// SERIAL_EXECUTOR runs fetches one after another, so starts on the same day queue
				// up instead of running in parallel; dayTime goes to the callback.
				new ConfigFetchTask(context, url, new ConfigCallback(this, dayTime))
						.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
			}
		}
	}

	/**
	 * Copies fetched values into preferences that the gates read. Most fields are written
	 * unconditionally; the title fields, the priority list and enforce_number each have their own
	 * guard.
	 */
	void applyBoostConfig(BoostConfig boostConfig) {
		Logger.debug(boostConfig.dailyShowPopupTime);
		Logger.debug(boostConfig.boostSuccessWindowShowTime);
		Logger.debug(boostConfig.autoCleanThreshold);
		Logger.debug(boostConfig.minimumBoostInterval);
		Logger.debug(boostConfig.boostFunctionOpen);
		Logger.debug(boostConfig.boostFunctionForceOpen);
		Logger.debug(boostConfig.boostTitleVisible);
		Logger.debug(boostConfig.boostTitleColor);
		Logger.debug(boostConfig.boostTitleName);
		PrefUtils.put(context, "daily_show_popup_time", boostConfig.dailyShowPopupTime);
		PrefUtils.put(context, "boost_success_window_show_time", boostConfig.boostSuccessWindowShowTime);
		PrefUtils.put(context, "auto_clean_threshold", boostConfig.autoCleanThreshold);
		PrefUtils.put(context, "minimum_boost_interval", boostConfig.minimumBoostInterval);
		// Colour, visibility and name are stored only when a name is present, so an empty name
		// keeps the earlier title settings.
		if (!TextUtils.isEmpty(boostConfig.boostTitleName)) {
			try {
				if (!TextUtils.isEmpty(boostConfig.boostTitleColor)) {
					// Long.decode accepts the "0x" and "#" forms, and the int cast keeps the ARGB
					// bits: 0xFF00FF00 = 4278255360 becomes -16711936. A malformed colour is
					// logged and skipped, and the name and visibility are still written.
					long color = Long.decode(boostConfig.boostTitleColor);
					PrefUtils.put(context, "boost_title_color", (int) color);
				}
			} catch (NumberFormatException e) {
				Logger.error(e);
			}
			PrefUtils.put(context, "boost_title_visible", boostConfig.boostTitleVisible);
			PrefUtils.put(context, "boost_title_name", boostConfig.boostTitleName);
		}
		// An empty list keeps the stored one. The list is saved as JSON and parsed back in
		// isPriorityAppAllowed.
		if (boostConfig.priorityList.size() > 0) {
			String seq = new Gson().toJson(boostConfig.priorityList);
			PrefUtils.put(context, "priority_list", seq);
		}
		PrefUtils.put(context, "is_boost_function_open", boostConfig.boostFunctionOpen);
		PrefUtils.put(context, "is_boost_function_force_open", boostConfig.boostFunctionForceOpen);

		// Enforce Count
		int count = PrefUtils.get(context, "enforce_number", 0);
		// The stored count only rises; 0, or a value not above the stored count, is ignored.
		// Auto-clean is forced on only if a count was already stored. For example, stored 0 with
		// config 2 just records 2; stored 2 with config 3 records 3 and enables auto-clean.
		int enforceCount = boostConfig.enforceNumber;
		if (enforceCount != 0 && enforceCount > count) {
			PrefUtils.put(context, "enforce_number", enforceCount);

			if (count > 0) {
				PrefUtils.put(context, "is_auto_clean_enabled", true);
				StatsReporter.getInstance(context).logStateEvent("AutoClean_Force_Open", "enforce_count", (long) enforceCount);
			}
		}
	}

	private void reportAutoCleanSwitch() {
		if (context == null)
			return;
		// Runs on every start; with the default threshold of 70 the second event is named
		// AutoClean_70.
		if (PrefUtils.get(context, "is_auto_clean_enabled", true)) {
			StatsReporter.getInstance(context).logStateEvent("AutoClean_Open", null, null);
			int threshold = PrefUtils.get(context, "auto_clean_threshold", 70);
			StatsReporter.getInstance(context).logStateEvent("AutoClean_" + threshold, null, null);
		} else {
			StatsReporter.getInstance(context).logStateEvent("AutoClean_Close", null, null);
		}
	}

	@Override
	public void onDestroy() {
		// The repeating alarm is not cancelled here, so the next tick starts the service again.
		unregisterReceiver(screenReceiver);
		BoostStateManager.getInstance(context).dismiss();
	}

	Runnable cleanRunnable = new CleanRunnable(this);

	/**
	 * Removes any pending post of cleanRunnable from handler; any exception is ignored.
	 */
	final void cancelCleanRunnable() {
		try {
			handler.removeCallbacks(cleanRunnable);
		} catch (Exception e) {
		}
	}

	final void executeAutoClean() {
		// True while the keyguard restricts input; the window is tried only when this is false and
		// autoCleanStatus is 0.
		boolean isLocked = ((KeyguardManager) context.getSystemService(KEYGUARD_SERVICE))
				.inKeyguardRestrictedInputMode();
		Logger.debug("executeAutonClean");
		Logger.debug("status" + autoCleanStatus);
		if (!isLocked && autoCleanStatus == 0) {
			// Rounds usage up to a multiple of 5 for the event name: 71 gives ceil(14.2) = 15,
			// then 75; 70 stays 70.
			int percent = (int) Math.ceil((float) DeviceUtils.getMemoryUsagePercent(context) / 5);
			percent *= 5;
			StatsReporter.getInstance(context).logEvent("Screen_Unlock_Memory_Percent_" + percent, null, null);
			tryShowBoostWindow();
		}
	}

	final void reportScreenLockedClose() {
		BoostStateManager.getInstance(context).dismiss();
		// The state is read after dismiss. -1 returns early, 3 and 5 pick their events, and any
		// other state logs nothing. The suffix records whether the ad had loaded, e.g.
		// Autoclean_Other_Close_Screen_Locked_1.
		int state = BoostStateManager.getInstance(context).getState();
		if (state == -1) {
			return;
		}
		String substats = null;
		if (state == 3) {
			substats = "Autoclean_Other_Close_Screen_Locked";
		} else if (state == 5) {
			substats = "ClickClean_Other_Close_Screen_Locked";
		}
		if (substats == null)
			return;
		substats += "_" + (BoostStateManager.getInstance(context).isAdLoaded() ? "1" : "0");
		StatsReporter.getInstance(context).logEvent(substats, null, null);
	}

	private void tryShowBoostWindow() {
		memoryPercent = DeviceUtils.getMemoryUsagePercent(context);
		memoryMb = Math.round(DeviceUtils.getMemoryBytes(context) / 1024 / 1024);

		// The event is logged and the window shown, with type 3, only when every gate passes.
		if (shouldShowBoostWindow(memoryPercent)) {
			popupType = 3;
			StatsReporter.getInstance(context).logEvent("AutoClean_Execute", null, null);
			Logger.debug("show clean window in " + getPackageName());
			BoostStateManager.getInstance(context).showCleanWindow(context, memoryPercent, memoryMb, popupType);
		}
	}

	/**
	 * A null receiver returns the sticky battery intent without registering anything.
	 * EXTRA_PLUGGED defaults to -1, which matches no plug type. The wireless constant is checked
	 * only above JELLY_BEAN; otherwise wireless stays false.
	 */
	static boolean isCharging(Context context) {
		Intent iplugged = context.registerReceiver(null, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
		int plugged = iplugged.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		boolean usb = (plugged == BatteryManager.BATTERY_PLUGGED_USB);
		boolean ac = (plugged == BatteryManager.BATTERY_PLUGGED_AC);
		boolean wireless = false;
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			wireless = (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS);
		}
		return usb || ac || wireless;
	}

	/**
	 * Tests the gates in a fixed order, returns false at the first failure, and logs a distinct
	 * CannotExecute event for each one. The order matters: the ad load and the daily count reset
	 * happen only after every earlier gate passes.
	 */
	private boolean shouldShowBoostWindow(int percent) {
		if (BoostStateManager.getInstance(context).isShowingBoostBall()) {
			Logger.debug("isShowingBoostBall");
			StatsReporter.getInstance(context).logEvent("AutoClean_CannotExecute_Showing_BoostBall", null, null);
			return false;
		}
		long lastBoost = PrefUtils.get(context, "last_boost_memory_success_time", -1L);
		// With the defaults there is no last boost time (-1) and the interval is 1,800,000 ms,
		// i.e. 30 minutes.
		long autoCleanInterval = PrefUtils.get(context, "minimum_boost_interval", 30 * 60 * 1000L);

		if (LocationStatusChecker.isBlocked(context)) {
			Logger.debug("location blocked");
			StatsReporter.getInstance(context).logEvent("AutoClean_CannotExecute_Location_Disable", null, null);
			return false;
		}
		Logger.debug(PrefUtils.get(context, "is_boost_function_open", true));
		if (!PrefUtils.get(context, "is_boost_function_open", true)) {
			Logger.debug("function fuck");
			StatsReporter.getInstance(context).logEvent("AutoClean_CannotExecute_Function_Close_Atall", null, null);
			return false;
		}
		// Force-open overrides the user's off switch; by default auto-clean is enabled and
		// force-open is false.
		if (!PrefUtils.get(context, "is_auto_clean_enabled", true)
				&& !PrefUtils.get(context, "is_boost_function_force_open", false)) {
			StatsReporter.getInstance(context).logEvent("AutoClean_CannotExecute_Function_Closed", null, null);
			Logger.debug("user disable it");
			return false;
		}
		// Math.abs also treats a clock set backwards as too soon. A lastBoost of -1 gives a gap
		// near the current epoch time, which passes. A boost 10 minutes ago against 30 minutes
		// fails.
		if (Math.abs(System.currentTimeMillis() - lastBoost) < autoCleanInterval) {
			Logger.debug("time");
			StatsReporter.getInstance(context).logEvent("AutoClean_CannotExecute_Time_Interval_Not_Fulfilled",
					null, null);
			return false;
		}
		// Usage must reach the threshold: 70 passes the default, 69 fails.
		if (percent < PrefUtils.get(context, "auto_clean_threshold", 70)) {
			Logger.debug("threshold");
			StatsReporter.getInstance(context)
					.logEvent("AutoClean_CannotExecute_Memory_Threshold_Not_Fulfilled", null, null);
			return false;
		}
		if (!isPriorityAppAllowed()) {
			Logger.debug("low priority");
			StatsReporter.getInstance(context).logEvent("AutoClean_CannotExecute_App_Low_Priority", null, null);
			return false;
		}
		if (!DeviceUtils.isNetworkAvailable(context)) {
			Logger.debug("no network");
			StatsReporter.getInstance(context).logEvent("AutoClean_CannotExecute_No_Network", null, null);
			return false;
		}
		// preload check
		if (AdInfoProvider.getAdInfo() == null) {
			Logger.error("shouldShowBoostWindow must set adinfo first");
			return false;
		}
		// An empty cache fails this run but starts a load with this service as listener; its
		// callbacks below only log.
		if (AdCacheManager.isCacheEmpty(new AdDataFactory(AdInfoProvider.getAdInfo().autoCleanAdId)
				.create())) {
			Logger.debug("no cached ad");
			AdCacheManager.loadAd(
					new AdDataFactory(AdInfoProvider.getAdInfo().autoCleanAdId).create(), this);
			StatsReporter.getInstance(context).logEvent("AutoClean_CannotExecute_No_AdCache", null, null);
			StatsReporter.getInstance(context).logEvent("AutoClean_ADCache_Empty_True", null, null);
			return false;
		} else {
			StatsReporter.getInstance(context).logEvent("AutoClean_ADCache_Empty_False", null, null);
		}

		// realize daily limit here
		if (hasReachedDailyLimit()) {
			StatsReporter.getInstance(context).logEvent("AutoClean_CannotExecute_Number_Limit", null, null);
			Logger.debug("reached daily limit");
			return false;
		}

		return true;

	}

	// realize daily limit here
	private boolean hasReachedDailyLimit() {
		// compare date
		String cur = DeviceUtils.getCurrentDate();
		// With the defaults, 10 windows a day are allowed. On a date change the stored count is
		// reset to 0. The limit applies only when the stored date equals today and maxCount is
		// positive, so with no stored date it never applies. Max 10 and shown 10 on the same date
		// returns true. This method changes neither the count nor the date.
		int maxCount = PrefUtils.get(context, "daily_show_popup_time", 10);
		int showedCount = PrefUtils.get(context, "daily_popup_already_show_time", 0);
		String old = PrefUtils.get(context, "last_show_popup_date", "");
		if (!old.isEmpty() && !cur.equals(old)) {
			// new day come
			PrefUtils.put(context, "daily_popup_already_show_time", 0);
			showedCount = 0;
		}
		return !old.isEmpty() && cur.equals(old) && maxCount > 0 && showedCount >= maxCount;
	}

	/**
	 * Entries are scanned in order until one is contained in this process's name; every entry
	 * before it is higher priority. For [a.x, b.y] with this process b.y, a running a.x blocks the
	 * window. If no entry matches, all entries count as higher. A missing or empty list, or an
	 * unknown process name, returns false.
	 */
	private boolean isPriorityAppAllowed() {
		String cur = getCurrentProcessName(getApplicationContext());
		// Gson returns null for null JSON, which the check below catches.
		String json = PrefUtils.get(context, "priority_list", null);
		List<String> priorityList = new Gson().fromJson(json, new PriorityListTypeToken()
				.getType());
		if (priorityList == null || priorityList.isEmpty() || cur == null) {
			Logger.error("no priorityset, do not show boost window!");
			return false;
		}
		Logger.debug("priorityList:");
		for (String item : priorityList) {
			Logger.debug(item);
		}
		List<String> runningProcesses = listRunningProcessLines();
		List<String> higherPriorityList = new ArrayList<String>();
		// higher priority
		for (String item : priorityList) {
			if (cur.contains(item)) {
				break;
			}
			higherPriorityList.add(item);
		}
		for (String runningProcess : runningProcesses) {
			for (String item : higherPriorityList) {
				// if an higher priority app is running in background, do not show boost window
				if (runningProcess.contains(item)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Returns null when the system gives no list or no entry has this pid, which makes
	 * isPriorityAppAllowed fail.
	 */
	private String getCurrentProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
		if (runningApps != null) {
			for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
				if (procInfo.pid == pid) { return procInfo.processName; }
			}
		}
		return null;
	}

	/**
	 * Static and blocking: it spawns ps and reads its output to the end on the calling thread.
	 */
	public static List<String> listRunningProcessLines() {
		List<String> lines = new ArrayList<String>();
		try {
			// Output is read before waiting for "ps" to exit, which blocks on a full pipe until it
			// is drained. Lines without a dot are dropped. Any failure returns an empty list, which
			// lets the priority check pass.
			Process process = Runtime.getRuntime().exec("ps");
			InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream());
			LineNumberReader lineReader = new LineNumberReader(inputStreamReader);
			String line = null;
			while ((line = lineReader.readLine()) != null) {
				if (line.contains(".")) {
					lines.add(parseProcessName(line));
				}
			}
			process.waitFor();
			lineReader.close();
			inputStreamReader.close();
		} catch (IOException e) {
			lines.clear();
		} catch (Exception ex) {
			lines.clear();
		}
		return lines;
	}

	/**
	 * Takes the last space-separated token, where ps prints the name. split drops trailing empty
	 * tokens, so "u0 12 app.name" gives "app.name", and a line of only spaces gives an empty
	 * array, which yields "".
	 */
	public static String parseProcessName(String line) {
		String[] split = line.split(" ");
		if (split.length == 0) { return ""; }
		return split[split.length - 1];
	}

	/**
	 * Callbacks for the load started in shouldShowBoostWindow; each one only logs, so a finished
	 * load does not show a window by itself.
	 */
	@Override
	public void onViewLoaded(ViewAd view) {
		Logger.debug("onViewLoaded");
	}

	@Override
	public void onInterstitialAdLoaded(InterstitialAd ad) {
		Logger.debug("onInterstitialAdLoaded");
	}

	@Override
	public void onViewLoadFailed(int errorCode) {
		Logger.debug("onViewLoadFailed");
	}
}
