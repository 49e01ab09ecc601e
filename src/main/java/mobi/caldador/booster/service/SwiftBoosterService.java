/*
 * Runs as a sticky Android service that keeps a background thread polling memory, CPU temperature,
 * storage and running apps, and turns what it finds into notifications or dialogs that open the
 * cleaning, cooling and boosting screens. onCreate sets things up in order: the system managers,
 * the notice switch from preferences, the shared static junk scanner, the monitor thread, the
 * event bus subscription and, when both a preference and the remote config allow it, an ongoing
 * foreground notice that a Handler message loop refreshes. onStartCommand handles stop-scan,
 * package-installed and package-removed intents, looks up matching items in the junk scanner and
 * offers to remove them. The monitor thread and the main thread share the stopped and
 * noticeEnabled flags and the static scanner. onDestroy shuts these down by setting the flag,
 * interrupting the thread and joining it briefly.
 */
package mobi.caldador.booster.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import mobi.zennora.toolboxlibrary.analytics.Analytics;
import mobi.zennora.toolboxlibrary.config.ConfigManager;
import mobi.zennora.toolboxlibrary.config.jsonbean.AppConfigBean;
import mobi.caldador.booster.AppContext;
import mobi.caldador.booster.AppLog;
import mobi.caldador.booster.GbApplication;
import mobi.caldador.booster.R;
import mobi.caldador.booster.event.BoosterEvent;
import mobi.caldador.booster.data.prefs.PreferenceStore;
import mobi.caldador.booster.sysinfo.DeviceScanner;
import mobi.caldador.booster.sysinfo.ExcludedAppUtil;
import mobi.caldador.booster.sysinfo.launcher.LauncherChecker;
import mobi.caldador.booster.sysinfo.cpu.CpuTemperatureReader;
import mobi.caldador.booster.junkclean.JunkCleaner;
import mobi.caldador.booster.junkclean.JunkCleanerCallback;
import mobi.caldador.booster.junkclean.item.ApkJunkItem;
import mobi.caldador.booster.junkclean.item.JunkItem;
import mobi.caldador.booster.junkclean.item.ResidualJunkItem;
import mobi.caldador.booster.model.RamUsage;
import mobi.caldador.booster.model.StorageUsage;
import mobi.caldador.booster.model.TemperatureInfo;
import mobi.caldador.booster.modules.booster.BoosterEvaluator;
import mobi.caldador.booster.modules.booster.BoosterScore;
import mobi.caldador.booster.modules.booster.BoosterState;
import mobi.caldador.booster.modules.cpuCooling.CpuCoolingActivity;
import mobi.caldador.booster.modules.dialog.DialogBuilder;
import mobi.caldador.booster.modules.dialog.DialogCallback;
import mobi.caldador.booster.modules.main.MainActivity;
import mobi.caldador.booster.modules.powerBoost.PowerBoostActivity;
import mobi.caldador.booster.modules.storage.StorageActivity;
import mobi.caldador.booster.receiver.DeleteNotificationReceiver;
import mobi.caldador.booster.util.MemoryUtil;
import mobi.caldador.booster.util.StoragePaths;
import mobi.caldador.booster.util.TemperatureConverter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.util.prefs.PrefsHelper;

/**
 * Background service that watches the device state and prompts the user to clean, cool or boost.
 */
public class SwiftBoosterService extends Service implements Handler.Callback {
    /**
     * Static so that isJunkScanning can answer without a service instance; onCreate creates it and
     * onDestroy sets it back to null, so it is null before the first onCreate and after teardown.
     */
    static JunkCleaner junkScanner = null;
    /**
     * String resource ids reused as notification ids; the cooling, boost and day-count reminders
     * all post under junkHintId, so a newer one replaces an older one, and onDestroy cancels both
     * ids.
     */
    int junkHintId = R.string.junkhint;
    int junkHintTitleId = R.string.junkhint_title;

    /**
     * onDestroy writes it on the main thread and the monitor loop polls it every cycle, so it is
     * atomic.
     */
    AtomicBoolean stopped = new AtomicBoolean(false);
    /**
     * Starts true only when the stored isNoticeOpen value is 0; a BoosterEvent of kind 1 later
     * overwrites it, and the monitor loop skips every check while it is false.
     */
    AtomicBoolean noticeEnabled = new AtomicBoolean(true);
    private NotificationManager notificationManager;
    private PowerManager powerManager;
    private Thread monitorThread;
    /**
     * Only showResidentNotice sets these views and this builder; handleMessage edits the same
     * views and rebuilds from the same builder on each refresh.
     */
    private RemoteViews residentViews;
    private NotificationCompat.Builder residentBuilder;
    /**
     * Built without a Looper argument, so it binds to the thread that constructs the service and
     * runs handleMessage there.
     */
    private Handler updateHandler = new Handler(this);

    /**
     * Created during field initialisation, so the MonitorTask constructor reads the scan interval
     * from config once, before onCreate runs.
     */
    private Runnable monitorTask = new MonitorTask(this);

    /**
     * Builds the ongoing notice with four tap targets, each with its own request code from 1 to 4
     * so their PendingIntents stay separate. It fills in the storage percent, CPU temperature and
     * RAM percent, promotes the service to foreground under id 4097 and queues the first refresh
     * message 8193 after the configured update interval.
     */
    private void showResidentNotice() {
        residentViews = new RemoteViews(getPackageName(), R.layout.layout_noti);
        // MainActivity receives the extra action=1; FLAG_CANCEL_CURRENT replaces any PendingIntent
        // left from an earlier call with the same request code.
        PendingIntent boostIntent = PendingIntent.getActivity(SwiftBoosterService.this, 1, new Intent(SwiftBoosterService.this, MainActivity.class).putExtra("action", 1), PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent clearIntent = PendingIntent.getActivity(SwiftBoosterService.this, 2, new Intent(SwiftBoosterService.this, StorageActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent coolingIntent = PendingIntent.getActivity(SwiftBoosterService.this, 3, new Intent(SwiftBoosterService.this, CpuCoolingActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
        PendingIntent powerBoostIntent = PendingIntent.getActivity(SwiftBoosterService.this, 4, new Intent(SwiftBoosterService.this, PowerBoostActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);

        residentViews.setOnClickPendingIntent(R.id.ll_accelerate, boostIntent);
        residentViews.setOnClickPendingIntent(R.id.ll_clear, clearIntent);
        residentViews.setOnClickPendingIntent(R.id.ll_cooling, coolingIntent);
        residentViews.setOnClickPendingIntent(R.id.ll_boost, powerBoostIntent);
        residentViews.setTextViewText(R.id.tv_clear, getJunkInfo().getPercent() + "%");
        residentViews.setTextViewText(R.id.tv_cooling, formatTemperature(getCpuTemperature().temperature));
        residentViews.setTextViewText(R.id.tv_super_boost, getMemoryUsage().getPercent() + "%");
        residentBuilder = new NotificationCompat.Builder(SwiftBoosterService.this).setSmallIcon(R.mipmap.notification).setAutoCancel(false).setOngoing(true).setContent(residentViews);
        // handleMessage passes the same id 4097 to notify, so refreshes update this notice in
        // place instead of posting a second one.
        startForeground(4097, residentBuilder.build());
        // Starts the refresh loop; handleMessage queues the next message itself, so this one
        // message keeps it running until removeResidentNotice or onDestroy removes it.
        updateHandler.sendEmptyMessageDelayed(8193, ConfigManager.getConfig(this).getInterval().getUpdateNotification());
    }

    /**
     * Drops foreground state and its notice, then removes the pending refresh so handleMessage
     * stops rebuilding a notice that no longer exists.
     */
    public void removeResidentNotice() {
        stopForeground(true);
        if (updateHandler != null && updateHandler.hasMessages(8193)) {
            updateHandler.removeMessages(8193);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can start this service but cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        AppLog.log("booster serverice start...");
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        noticeEnabled.set(PreferenceStore.getInt("isNoticeOpen", 0) == 0);
        JunkCleanerCallback callback = new JunkCleanerCallback(getApplicationContext());
        // The scanner must exist before the monitor thread starts, because the loop calls
        // startScan on it directly.
        junkScanner = new JunkCleaner(this, callback);
        monitorThread = new Thread(monitorTask, "BoosterMonitor");
        monitorThread.start();
        // Paired with the unregister at the start of onDestroy; from here on, posted BoosterEvents
        // reach onEventMainThread.
        EventBus.getDefault().register(this);
        // The notice needs both the preference set to 1 and the remote config flag; if either is
        // missing it stays off until a kind 2 event turns it on.
        if (PreferenceStore.getInt("isResidentNoticeOpenNew", 0) == 1 &&
                ConfigManager.getConfig(AppContext.getContext()).getConsts().isNeedResidentNotice()) {
            showResidentNotice();
        }
    }

    /**
     * True while the scanner exists and reports unfinished; false before onCreate and after
     * onDestroy clears it.
     */
    public static boolean isJunkScanning() {
        return junkScanner != null && !junkScanner.isFinished();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents without an action are ignored, including the null intent a sticky restart can
        // deliver; the three action checks are separate if-statements, not an else chain.
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("stopscan")) {
                AppLog.log("app go foreground, stop scan...");
                // Halts the scan in progress; the monitor loop starts a new one on a later cycle.
                junkScanner.stopScan();
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {//install
                AppLog.log("devuser", "package added");
                // Looks for the first scanned APK file whose package matches the newly installed
                // app and offers to delete it; break limits this to one dialog per intent.
                for (final JunkItem junkItem : junkScanner.getJunkItems()) {
                    if (junkItem instanceof ApkJunkItem) {
                        String apkPackage = ((ApkJunkItem) junkItem).getPackageName();
                        AppLog.log("devuser", "package added", apkPackage);
                        // A missing "packageName" extra never matches, because apkPackage is
                        // the receiver of equals.
                        if (apkPackage != null && apkPackage.equals(intent.getStringExtra("packageName"))) {
                            AppLog.log("devuser", "need show", apkPackage);
                            Analytics.logEvent("Trigger_Popup_InstallApp", null, null);
                            DialogBuilder.create(getApplicationContext()).setTitle(junkItem.getTitle()).setMessage(R.string.remove_obsolete_apk).setSummary(junkItem.getSummary()).setCallback(new InstalledApkCallback(this, junkItem)).show();
                            break;
                        }
                    }
                }
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                // Walks the residual-file groups, each listing the packages that may own the
                // files; only the first group that qualifies gets a dialog.
                for (final JunkItem junkItem : junkScanner.getResidualJunkItems()) {
                    if (junkItem instanceof ResidualJunkItem) {
                        boolean need = false;
                        String packageName = intent.getStringExtra("packageName");
                        List<String> packages = ((ResidualJunkItem) junkItem).packageNames;
                        // A group whose list lacks the removed package keeps need false and is
                        // skipped.
                        if (packages.contains(packageName)) {
                            need = true;
                            // only offer the cleanup when no other owner of these files is still installed
                            for (String owner : packages) {
                                try {
                                    // Example: packages [a, b], a was removed and b is still
                                    // installed, so getApplicationInfo(b) succeeds, b differs from
                                    // a and need falls back to false; if b throws
                                    // NameNotFoundException it counts as absent and need stays
                                    // true.
                                    ApplicationInfo app = getPackageManager().getApplicationInfo(owner, 0);
                                    if (app != null && !app.packageName.equals(packageName)) {
                                        need = false;
                                    }
                                } catch (PackageManager.NameNotFoundException e) {

                                }
                            }
                        }
                        if (need) {
                            Analytics.logEvent("Trigger_Popup_UninstallApp", null, null);
                            DialogBuilder.create(getApplicationContext()).setTitle(junkItem.getTitle()).setMessage(R.string.remove_residual_file).setSummary(junkItem.getSummary()).setCallback(new ResidualFilesCallback(this, junkItem)).show();
                            break;
                        }
                    }
                }

            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, and the
        // recreated service starts the monitor thread again through onCreate.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Order matters: event delivery stops first, and the flag is set before the interrupt so
        // the thread, woken from its sleep, sees stopped and leaves its loop.
        EventBus.getDefault().unregister(this);
        notificationManager.cancel(junkHintId);
        notificationManager.cancel(junkHintTitleId);
        stopped.set(true);
        monitorThread.interrupt();
        junkScanner = null;
        try {
            // Waits at most 2 seconds; if the thread is still mid-cycle by then, onDestroy carries
            // on anyway.
            monitorThread.join(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (updateHandler.hasMessages(8193)) {
            updateHandler.removeMessages(8193);
        }
    }

    /**
     * Used memory is total minus available; for example 4,000 MB total with 1,500 MB available
     * gives 2,500 MB used.
     */
    final RamUsage getMemoryUsage() {
        long totalMemory = MemoryUtil.getTotalMemory();
        Context context = AppContext.getContext();
        long availableMemory = MemoryUtil.getAvailableMemory(context);
        long usedMemory = totalMemory - availableMemory;
        return new RamUsage(totalMemory, usedMemory);
    }

    final TemperatureInfo getCpuTemperature() {
        int temperature = CpuTemperatureReader.read();
        return new TemperatureInfo(temperature);
    }

    /**
     * Sums size and free space over all storage paths, giving total and used. With an empty path
     * list both stay 0.
     */
    final StorageUsage getJunkInfo() {
        long total = 0;
        long free = 0;
        List<String> paths = StoragePaths.getPaths();
        for (String path : paths) {
            long totalSpace = MemoryUtil.getTotalSpace(path);
            total += totalSpace;
            long freeSpace = MemoryUtil.getFreeSpace(path);
            free += freeSpace;
        }

        // The second argument is used space, total minus free; for example paths of 64 GB and 16
        // GB with 20 GB and 4 GB free give a total of 80 GB and 56 GB used.
        return new StorageUsage(total, total - free);
    }

    /**
     * Reads a static flag held by the application class; while it is true, the monitor loop skips
     * the whole cycle.
     */
    final boolean isAppInForeground() {
        return GbApplication.isForeground;
    }

    /**
     * Posts a one-off notification that opens cls on tap and reports dismissal to
     * DeleteNotificationReceiver. name becomes the analytics suffix and, through its hashCode, the
     * PendingIntent request code, so each kind of notice keeps its own intents and
     * FLAG_UPDATE_CURRENT refreshes their extras. notifyId decides which earlier notification gets
     * replaced.
     */
    final void showNotification(CharSequence contentTitle, CharSequence contentText,
                                Class<?> cls, int rid, int notifyId, String name) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("Notification", true);
        intent.putExtra("clickAction", "Click_" + name);
        Intent delete = new Intent(this, DeleteNotificationReceiver.class);
        delete.putExtra("Notification", true);
        delete.putExtra("deleteAction", "Delete_" + name);
        PendingIntent deleteIntent = PendingIntent.getBroadcast(this, name.hashCode(), delete, PendingIntent.FLAG_UPDATE_CURRENT);
        int newStylePer = ConfigManager.getConfig(getApplicationContext()).getInterval().getNotification().getNewStylePercent();
        // nextInt(100) yields 0 to 99 and the test is inclusive, so a config value of 30 picks the
        // new style in 31 of 100 draws, 0 picks it in 1 of 100, and 99 or more picks it every
        // time.
        boolean isNewStyle = new Random().nextInt(100) <= newStylePer;
        Notification notification = null;
        if (isNewStyle) {
            intent.putExtra("newStyle", true);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, name.hashCode(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // The new layout uses separate drawables for these three icons; any other rid goes to
            // the layout unchanged.
            if (rid == R.mipmap.ic_cpucooling) {
                rid = R.drawable.ic_new_cpu_noti;
            } else if (rid == R.mipmap.ic_ram_boost) {
                rid = R.drawable.ic_new_ram_noti;
            } else if (rid == R.mipmap.ic_junclean) {
                rid = R.drawable.ic_new_storage_noti;
            }
            RemoteViews newStyleView = new RemoteViews(getPackageName(), R.layout.layout_new_notification);
            newStyleView.setImageViewResource(R.id.appIcon, rid);
            newStyleView.setTextViewText(R.id.titleText, contentTitle);
            newStyleView.setTextViewText(R.id.descText, contentText);
            notification = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.notification)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setContentIntent(pendingIntent)
                    .setDeleteIntent(deleteIntent)
                    .setContent(newStyleView)
                    .build();
        } else {
            // The classic style decodes the original rid into the large icon, keeping the mipmap
            // rather than the new-style drawable.
            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), rid);
            intent.putExtra("newStyle", false);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, name.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.notification)
                    .setLargeIcon(largeIcon)
                    .setColor(getResources().getColor(R.color.orange))
                    .setTicker(contentText)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setContentIntent(pendingIntent)
                    .setDeleteIntent(deleteIntent)
                    .setAutoCancel(true)
                    .build();
        }
        // A failure to post is swallowed, so the monitor loop keeps running.
        try {
            notificationManager.notify(notifyId, notification);
        } catch (Exception ignored) {

        }
        // Stored even when notify threw; getTodayNotifyCount compares its day against this
        // timestamp.
        PreferenceStore.putLong("LAST_SHOW_NOTIFI_TIME", System.currentTimeMillis());
    }

    /**
     * Has no thread mode, so greenrobot EventBus delivers it on the thread that posted the event.
     */
    @Subscribe
    public void onEventMainThread(BoosterEvent event) {
        // kind 1: notice switch changed, kind 2: resident notice switch changed
        if (event.kind == 1) {
            noticeEnabled.set(event.value);
        } else if (event.kind == 2) {
            if (event.value) {
                // Shows the notice without checking the remote config flag that onCreate checks.
                showResidentNotice();
            } else {
                removeResidentNotice();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 8193 is the refresh message queued by showResidentNotice; any other what returns false
        // so the Handler does not treat it as handled.
        if (msg.what == 8193) {
            // With the screen off the figures are not recomputed, but the next refresh is still
            // queued, so updates resume once the screen comes on.
            if (powerManager.isScreenOn()) {
                residentViews.setTextViewText(R.id.tv_clear, getJunkInfo().getPercent() + "%");
                residentViews.setTextViewText(R.id.tv_cooling, formatTemperature(getCpuTemperature().temperature));
                residentViews.setTextViewText(R.id.tv_super_boost, getMemoryUsage().getPercent() + "%");
                try {
                    // Rebuilding from the kept builder under id 4097 replaces the foreground
                    // notice in place.
                    notificationManager.notify(4097, residentBuilder.build());
                } catch (Exception ignored) {

                }
            }
            // The interval is read from config each time, so a changed value takes effect from the
            // next refresh.
            updateHandler.sendEmptyMessageDelayed(8193, ConfigManager.getConfig(this).getInterval().getUpdateNotification());
            return true;
        }
        return false;
    }

    /**
     * Example: 45 with unit preference 0 gives "45℃"; with preference 1 the converted value is
     * truncated to an int and given a °F suffix.
     */
    private String formatTemperature(int temperature) {
        String temp = temperature + "℃";
        int unit = PreferenceStore.getInt("temperature_unit", 0);
        if (unit == 1) {
            temp = (int) TemperatureConverter.convert(temperature, 0) + "°F";
        }
        return temp;
    }

    /**
     * Returns the stored count of today's notices, or 0 when the last notice fell on another day,
     * in which case it also resets the stored count to 0. Only the day-of-month fields are
     * compared, so a last notice on the 5th of one month read on the 5th of the next returns the
     * stored count. With no stored time, the default 0 gives the epoch's day of month.
     */
    public static int getTodayNotifyCount() {
        int result = 0;
        long lastTimeInMillis = PreferenceStore.getLong("LAST_SHOW_NOTIFI_TIME", 0L);
        Calendar lastNotifyTime = Calendar.getInstance();
        lastNotifyTime.setTime(new Date(lastTimeInMillis));
        Calendar today = Calendar.getInstance();
        if (lastNotifyTime.get(Calendar.DATE) != today.get(Calendar.DATE)) {
            PreferenceStore.putInt("TODAY_SHOW_NOTIFI_TIMES", 0);
        } else {
            result = PreferenceStore.getInt("TODAY_SHOW_NOTIFI_TIMES", 0);
        }
        return result;
    }

    /**
     * The body of the monitor thread: every scanInterval milliseconds it runs a fixed order of
     * checks, and each branch either shows one notice or popup or falls through, with continue
     * ending the cycle early. The order is the notice switch, the foreground app, the daily cap,
     * the overall score, CPU temperature, the running-app count, then junk size or storage use,
     * and finally the day-count reminders.
     */
    private static class MonitorTask implements Runnable {
       final SwiftBoosterService service;
       private final int scanInterval;

       MonitorTask(SwiftBoosterService service) {
          this.service = service;
          // Read once here; changing the configured interval later does not affect a thread that
          // is already running.
          this.scanInterval = ConfigManager.getConfig(AppContext.getContext()).getInterval().getNotification().getScanTimeInterval();
       }

       @Override
       public void run() {
          while(!this.service.stopped.get()) {
             try {
                // Sleeping first means the first check comes one full interval after the thread
                // starts; an interrupt from onDestroy lands here, and the catch below lets the
                // loop test stopped again.
                Thread.sleep(this.scanInterval);
                if (this.service.noticeEnabled.get()) {
                   if (this.service.isAppInForeground()) {
                      AppLog.log("App running forground, don't scan...");
                   } else {
                      // The test is strictly greater: with a max of 3, a count of 3 still passes
                      // and only 4 or more skips the cycle.
                      if (SwiftBoosterService.getTodayNotifyCount() > ConfigManager.getConfig(AppContext.getContext()).getInterval().getNotification().getMax()) {
                         continue;
                      }

                      // The three readings are combined into one score, truncated to int and
                      // mapped to a state; a WELL state ends the cycle with no notice.
                      BoosterState boosterState = BoosterEvaluator.evaluate((int)BoosterScore.compute(this.service.getMemoryUsage(), this.service.getCpuTemperature(), this.service.getJunkInfo()));
                      if (boosterState == BoosterState.WELL) {
                         continue;
                      }

                      // Reads the temperature again rather than reusing the score input; above the
                      // configured limit it shows the cooling notice and skips the rest of the
                      // cycle, scan included.
                      if (CpuTemperatureReader.read() > ConfigManager.getConfig(this.service.getApplicationContext()).getInterval().getNotification().getCpuTemp()) {
                         String hint = this.service.getString(R.string.temp_too_high);
                         String description = this.service.getString(R.string.suggest_clean_noti);
                         Analytics.logEvent("Trigger_Notification_Cooling_More", null, null);
                         this.service.showNotification(hint, description, CpuCoolingActivity.class, R.mipmap.ic_cpucooling, this.service.junkHintId, "Notification_Cooling_More");
                         continue;
                      }

                      // Starts a junk scan so the later branches can read its size and finished
                      // state.
                      SwiftBoosterService.junkScanner.startScan();
                      List<String> runningPackages = DeviceScanner.getRunningPackages(AppContext.getContext(), false);
                      // Apps chosen in the white list preference, the excluded set and the home
                      // launcher are not counted; for example 12 running packages with 2
                      // white-listed, 3 excluded and the launcher give count 6.
                      Set<String> whiteList = this.service.getSharedPreferences("white_list", Context.MODE_PRIVATE).getStringSet("selected_app_name_set", new HashSet<String>());
                      Set<String> excludedPackages = ExcludedAppUtil.getExcludedPackages();
                      String launcherPkg = ExcludedAppUtil.getLauncherPackage(this.service.getApplicationContext());
                      Iterator<String> iterator = runningPackages.iterator();
                      int count = 0;

                      while(iterator.hasNext()) {
                         String packageName = iterator.next();
                         if (!whiteList.contains(packageName) && !excludedPackages.contains(packageName) && !packageName.equals(launcherPkg)) {
                            ++count;
                         }
                      }

                      // Everything below runs only while the scanner reports unfinished.
                      if (!SwiftBoosterService.junkScanner.isFinished()) {
                         // Enough countable apps take the boost path; otherwise the junk and
                         // storage checks run.
                         if (count >= ConfigManager.getConfig(this.service.getApplicationContext()).getInterval().getNotification().getAppNum()) {
                            AppConfigBean.PopupItem appConfig = ConfigManager.getConfig(this.service.getApplicationContext()).getInterval().getPopup().getApp();
                            int freq = PrefsHelper.getInt(this.service.getApplicationContext(), "BOOST_DAY_FREQUENCY", 0);
                            // Dates are compared as yyyyMMdd strings in the default locale against
                            // TODAY, which is written only at the end of the reminder branch
                            // below.
                            String dateStr = (new SimpleDateFormat("yyyyMMdd", Locale.getDefault())).format(System.currentTimeMillis());
                            String lastTime = PrefsHelper.getString(this.service.getApplicationContext(), "TODAY");
                            // When TODAY is not today, the count is reset only in this local
                            // variable; the stored value is overwritten by the next popup's
                            // increment.
                            if (!dateStr.equals(lastTime)) {
                               freq = 0;
                            }

                            // The popup needs the config switch on, the count at or above its
                            // size, fewer popups than the daily limit and, when launcher-only is
                            // set, the home screen in front; if any of these fails, the boost
                            // notification is shown instead.
                            if (appConfig.isShow() && count >= appConfig.getSize() && freq < appConfig.getFrequency() && (!appConfig.isOnlyLauncher() || appConfig.isOnlyLauncher() && LauncherChecker.isLauncherForeground(this.service.getApplicationContext()))) {
                               Analytics.logEvent("Trigger_Popup_Super_More", null, null);
                               DialogBuilder.create(this.service.getApplicationContext()).setTitle(R.string.yellow_booster_app_name).setMessage(R.string.app_too_much).setIcon(R.mipmap.yb_ic_launcher).setCallback(new BoostPopupCallback(this)).show();
                               ++freq;
                               PrefsHelper.putInt(this.service.getApplicationContext(), "BOOST_DAY_FREQUENCY", freq);
                            } else {
                               String hint = this.service.getString(R.string.app_too_much);
                               String description = this.service.getString(R.string.suggest_boost_noti);
                               Analytics.logEvent("Trigger_Notification_Super_More", null, null);
                               this.service.showNotification(hint, description, PowerBoostActivity.class, R.mipmap.ic_ram_boost, this.service.junkHintId, "Notification_Super_More");
                            }
                         } else {
                            // Starts the scan again before reading the storage figures.
                            SwiftBoosterService.junkScanner.startScan();
                            String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                            long totalSpace = MemoryUtil.getTotalSpace(absolutePath);
                            // A zero total skips the storage checks and avoids dividing by zero.
                            if (totalSpace > 0L) {
                               // Example: 4 GB free of 32 GB gives 12.5% free, so 87.5% is used,
                               // which meets a configured storagePercent of 80.
                               double freeSpacePercent = MemoryUtil.getFreeSpace(absolutePath) * 100.0D / totalSpace;
                               int storagePercent = ConfigManager.getConfig(this.service.getApplicationContext()).getInterval().getNotification().getStoragePercent();
                               long junkSize = SwiftBoosterService.junkScanner.getJunkSize();
                               if (!SwiftBoosterService.junkScanner.isFinished()) {
                                  int junkMinSize = ConfigManager.getConfig(this.service.getApplicationContext()).getInterval().getNotification().getJunkSize();
                                  // Config values are in megabytes and scaled to bytes here, so
                                  // 100 becomes 104,857,600; either enough junk or enough used
                                  // storage is enough to proceed.
                                  if (junkSize >= junkMinSize * 1024 * 1024 || 100.0D - freeSpacePercent >= storagePercent) {
                                     AppConfigBean.PopupItem popup = ConfigManager.getConfig(this.service.getApplicationContext()).getInterval().getPopup().getJunk();
                                     int freq = PrefsHelper.getInt(this.service.getApplicationContext(), "CLEAN_DAY_FREQUENCY", 0);
                                     String dateStr = (new SimpleDateFormat("yyyyMMdd", Locale.getDefault())).format(System.currentTimeMillis());
                                     String lastTime = PrefsHelper.getString(this.service.getApplicationContext(), "TODAY");
                                     // Unlike the boost branch, an empty TODAY keeps the stored
                                     // count, so the reset only happens once a day has been
                                     // recorded.
                                     if (!TextUtils.isEmpty(lastTime) && !lastTime.equals(dateStr)) {
                                        freq = 0;
                                     }

                                     // The popup size is also in megabytes, scaled like
                                     // junkMinSize, and the same launcher-only and daily-frequency
                                     // rules as the boost popup apply.
                                     if (popup.isShow() && junkSize >= popup.getSize() * 1024 * 1024 && freq < popup.getFrequency() && (!popup.isOnlyLauncher() || popup.isOnlyLauncher() && LauncherChecker.isLauncherForeground(this.service.getApplicationContext()))) {
                                        Analytics.logEvent("Trigger_Popup_Rubbish_More", null, null);
                                        DialogBuilder.create(this.service.getApplicationContext()).setTitle(R.string.yellow_booster_app_name).setMessage(R.string.junk_too_much).setIcon(R.mipmap.yb_ic_launcher).setCallback(new JunkPopupCallback(this)).show();
                                        ++freq;
                                        PrefsHelper.putInt(this.service.getApplicationContext(), "CLEAN_DAY_FREQUENCY", freq);
                                     } else {
                                        String hint = this.service.getString(R.string.junk_too_much);
                                        String description = this.service.getString(R.string.suggest_clean_noti);
                                        if (junkSize >= junkMinSize * 1024 * 1024) {// when there is much junk
                                           Analytics.logEvent("Trigger_Notification_Rubbish_More", null, null);
                                           // Junk notices use junkHintTitleId, so they replace
                                           // each other but not the cooling or boost notices.
                                           this.service.showNotification(hint, description, StorageActivity.class, R.mipmap.ic_junclean, this.service.junkHintTitleId, "Notification_Rubbish_More");
                                        } else {
                                           // Here the storage-use condition alone got past the
                                           // check above, and a separate analytics event records
                                           // that.
                                           Analytics.logEvent("Trigger_Notification_Rubbish_Percent", null, null);
                                           this.service.showNotification(hint, description, StorageActivity.class, R.mipmap.ic_junclean, this.service.junkHintTitleId, "Notification_Rubbish_Percent");
                                        }
                                     }
                                  } else {
                                     // nothing urgent: remind the user if cleaning or boosting was skipped for too many days
                                     AppLog.log("devuser", "scanning...");
                                     String dateStr = (new SimpleDateFormat("yyyyMMdd", Locale.getDefault())).format(System.currentTimeMillis());
                                     String lastDay = PrefsHelper.getString(this.service.getApplicationContext(), "TODAY", "");
                                     long lastCleanTime = PrefsHelper.getLong(this.service.getApplicationContext(), "LAST_GLOBAL_CLEAN_TIME", 0L);
                                     // A stored time of zero means no clean was ever recorded, and
                                     // then neither day-count reminder is checked.
                                     if (lastCleanTime != 0L) {
                                        long now = System.currentTimeMillis();
                                        AppLog.log("devuser", "clean", lastDay, dateStr, now, lastCleanTime);
                                        // Whole days since the last clean, truncated, so 2.9 days
                                        // gives 2; the reminder also needs TODAY to differ from
                                        // today's date.
                                        int cleanDays = (int)((now - lastCleanTime) * 1.0 / 1000.0 / 3600.0 / 24.0);
                                        if (!dateStr.equals(lastDay) && cleanDays >= ConfigManager.getConfig(this.service.getApplicationContext()).getInterval().getNotification().getBoostDay()) {
                                           String hint = this.service.getString(R.string.no_boost_too_long, cleanDays);
                                           String description = this.service.getString(R.string.press_to_clean);
                                           Analytics.logEvent("Trigger_Notification_Rubbish_Days", null, null);
                                           this.service.showNotification(hint, description, StorageActivity.class, R.mipmap.ic_junclean, this.service.junkHintId, "Notification_Rubbish_Days");
                                        } else {
                                           long lastBoostTime = PrefsHelper.getLong(this.service.getApplicationContext(), "LAST_POWER_BOOST_TIME", 0L);
                                           if (lastBoostTime != 0L) {
                                              long nowForBoost = System.currentTimeMillis();
                                              AppLog.log("devuser", "boost", lastDay, dateStr, nowForBoost, lastBoostTime);
                                              // The same day arithmetic as for cleaning, applied
                                              // to the last power boost time.
                                              int boostDays = (int)((nowForBoost - lastBoostTime) * 1.0 / 1000.0 / 3600.0 / 24.0);
                                              if (!dateStr.equals(lastDay) && boostDays >= ConfigManager.getConfig(this.service.getApplicationContext()).getInterval().getNotification().getPowerBoostDay()) {
                                                 String hint = this.service.getString(R.string.no_power_boost_too_long, boostDays);
                                                 String description = this.service.getString(R.string.press_to_boost);
                                                 Analytics.logEvent("Trigger_Notification_Super_Days", null, null);
                                                 this.service.showNotification(hint, description, PowerBoostActivity.class, R.mipmap.ic_ram_boost, this.service.junkHintId, "Notification_Super_Days");
                                              } else {
                                                 // Writing today's date to TODAY blocks both
                                                 // day-count reminders for the rest of the day and
                                                 // changes how the daily popup counts above reset.
                                                 PrefsHelper.putString(this.service.getApplicationContext(), "TODAY", dateStr);
                                              }
                                           }
                                        }
                                     }
                                  }
                               }
                            }
                         }
                      }
                   }
                }
             } catch (InterruptedException e) {
                // Only prints; the loop condition then decides whether to stop.
                e.printStackTrace();
             }
          }

       }
    }

    /**
     * Handles the boost popup: confirming opens the boost screen with the Notification extra and
     * cancelling only logs an event. It keeps the MonitorTask in order to reach the service
     * context.
     */
    private static class BoostPopupCallback implements DialogCallback {
       final MonitorTask task;

       BoostPopupCallback(MonitorTask task) {
          super();
          this.task = task;
       }

       @Override
       public void onConfirm() {
          Analytics.logEvent("Click_Popup_Super_More", null, null);
          Intent starter = new Intent(this.task.service.getApplicationContext(), PowerBoostActivity.class);
          starter.putExtra("Notification", true);
          // NEW_TASK is needed because the activity is started from a service context, not from an
          // activity.
          starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          this.task.service.startActivity(starter);
       }

       @Override
       public void onCancel() {
          Analytics.logEvent("Cancel_Popup_Super_More", null, null);
       }
    }

    /**
     * Follows the same pattern as BoostPopupCallback, but the junk popup leads to the storage
     * screen.
     */
    private static class JunkPopupCallback implements DialogCallback {
       final MonitorTask task;

       JunkPopupCallback(MonitorTask task) {
          super();
          this.task = task;
       }

       @Override
       public void onConfirm() {
          Analytics.logEvent("Click_Popup_Rubbish_More", null, null);
          Intent starter = new Intent(this.task.service.getApplicationContext(), StorageActivity.class);
          starter.putExtra("Notification", true);
          starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          this.task.service.startActivity(starter);
       }

       @Override
       public void onCancel() {
          Analytics.logEvent("Cancel_Popup_Rubbish_More", null, null);
       }
    }

    /**
     * Holds the APK item matched in onStartCommand; confirming cleans that single item and shows a
     * completion toast, and cancelling only logs.
     */
    private static class InstalledApkCallback implements DialogCallback {
       final SwiftBoosterService service;
       final JunkItem junkItem;

       InstalledApkCallback(SwiftBoosterService service, JunkItem junkItem) {
          super();
          this.service = service;
          this.junkItem = junkItem;
       }

       @Override
       public void onConfirm() {
          Analytics.logEvent("Click_Popup_InstallApp", null, null);
          this.junkItem.clean();
          Toast.makeText(this.service, R.string.junk_clean_complete, Toast.LENGTH_SHORT).show();
       }

       @Override
       public void onCancel() {
          Analytics.logEvent("Cancel_Popup_InstallApp", null, null);
       }
    }

    /**
     * Works like InstalledApkCallback, but for the residual files matched when an app was
     * uninstalled.
     */
    private static class ResidualFilesCallback implements DialogCallback {
       final SwiftBoosterService service;
       final JunkItem junkItem;

       ResidualFilesCallback(SwiftBoosterService service, JunkItem junkItem) {
          super();
          this.service = service;
          this.junkItem = junkItem;
       }

       @Override
       public void onConfirm() {
          Analytics.logEvent("Click_Popup_UninstallApp", null, null);
          this.junkItem.clean();
          Toast.makeText(this.service, R.string.junk_clean_complete, Toast.LENGTH_SHORT).show();
       }

       @Override
       public void onCancel() {
          Analytics.logEvent("Cancel_Popup_UninstallApp", null, null);
       }
    }
}
