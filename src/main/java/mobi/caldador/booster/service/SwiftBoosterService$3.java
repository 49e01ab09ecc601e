package mobi.caldador.booster.service;

import android.os.Environment;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import mobi.zennora.toolboxlibrary.analytics.Analytics;
import mobi.zennora.toolboxlibrary.config.ConfigManager;
import mobi.zennora.toolboxlibrary.config.jsonbean.AppConfigBean;
import mobi.caldador.booster.AppContext;
import mobi.caldador.booster.AppLog;
import mobi.caldador.booster.R;
import mobi.caldador.booster.sysinfo.DeviceScanner;
import mobi.caldador.booster.sysinfo.ExcludedAppUtil;
import mobi.caldador.booster.sysinfo.launcher.LauncherChecker;
import mobi.caldador.booster.sysinfo.cpu.CpuTemperatureReader;
import mobi.caldador.booster.modules.booster.BoosterEvaluator;
import mobi.caldador.booster.modules.booster.BoosterScore;
import mobi.caldador.booster.modules.booster.BoosterState;
import mobi.caldador.booster.modules.cpuCooling.CpuCoolingActivity;
import mobi.caldador.booster.modules.dialog.DialogBuilder;
import mobi.caldador.booster.modules.powerBoost.PowerBoostActivity;
import mobi.caldador.booster.modules.storage.StorageActivity;
import mobi.caldador.booster.util.MemoryUtil;

import org.util.prefs.PrefsHelper;

/**
 * Monitor loop. Each pass sleeps, then shows at most one prompt. The checks run in this order: CPU
 * temperature, running apps, junk size or free space, then days since the last clean or boost.
 */
class SwiftBoosterService$3 implements Runnable {
   final SwiftBoosterService service;
   private final int scanInterval;

   SwiftBoosterService$3(SwiftBoosterService service) {
      this.service = service;
      // Read once here, so a config change to the interval applies only after the service is
      // recreated.
      this.scanInterval = ConfigManager.getConfig(AppContext.getContext()).getInterval().getNotification().getScanTimeInterval();
   }

   @Override
   public void run() {
      // Runs until onDestroy sets stopped. An interrupt during sleep is caught and the flag is
      // checked again.
      while(!this.service.stopped.get()) {
         try {
            // Sleeping first means the first check comes one full interval after start.
            Thread.sleep((long)this.scanInterval);
            if (this.service.noticeEnabled.get()) {
               if (this.service.isAppInForeground()) {
                  AppLog.log("App running forground, don\'t scan...");
               } else {
                  // Skips the pass once today's count exceeds the configured maximum.
                  if (SwiftBoosterService.getTodayNotifyCount() > ConfigManager.getConfig(AppContext.getContext()).getInterval().getNotification().getMax()) {
                     continue;
                  }

                  // A WELL overall score suppresses every prompt for this pass.
                  BoosterState boosterState = BoosterEvaluator.evaluate((int)BoosterScore.compute(this.service.getMemoryUsage(), this.service.getCpuTemperature(), this.service.getJunkInfo()));
                  if (boosterState == BoosterState.WELL) {
                     continue;
                  }

                  // The temperature notice takes precedence over every other prompt in this pass.
                  if (CpuTemperatureReader.read() > ConfigManager.getConfig(this.service.getApplicationContext()).getInterval().getNotification().getCpuTemp()) {
                     String hint = this.service.getString(R.string.temp_too_high);
                     String description = this.service.getString(R.string.suggest_clean_noti);
                     Analytics.logEvent("Trigger_Notification_Cooling_More", null, null);
                     this.service.showNotification(hint, description, CpuCoolingActivity.class, R.mipmap.ic_cpucooling, this.service.junkHintId, "Notification_Cooling_More");
                     continue;
                  }

                  // The scan is started here. The prompts below run only while isFinished is still
                  // false.
                  SwiftBoosterService.junkScanner.startScan();
                  List<String> runningPackages = DeviceScanner.getRunningPackages(AppContext.getContext(), false);
                  Set<String> whiteList = this.service.getSharedPreferences("white_list", 0).getStringSet("selected_app_name_set", new HashSet<String>());
                  Set<String> excludedPackages = ExcludedAppUtil.getExcludedPackages();
                  String launcherPkg = ExcludedAppUtil.getLauncherPackage(this.service.getApplicationContext());
                  Iterator<String> iterator = runningPackages.iterator();
                  // Counts running packages that are not whitelisted, not excluded and not the
                  // launcher. For example, 12 running with 3 whitelisted, 2 excluded and the
                  // launcher gives 6.
                  int count = 0;

                  while(iterator.hasNext()) {
                     String packageName = iterator.next();
                     if (!whiteList.contains(packageName) && !excludedPackages.contains(packageName) && !packageName.equals(launcherPkg)) {
                        ++count;
                     }
                  }

                  if (!SwiftBoosterService.junkScanner.isFinished()) {
                     // appNum decides between the app prompt and the storage checks.
                     if (count >= ConfigManager.getConfig(this.service.getApplicationContext()).getInterval().getNotification().getAppNum()) {
                        AppConfigBean.PopupItem appConfig = ConfigManager.getConfig(this.service.getApplicationContext()).getInterval().getPopup().getApp();
                        int freq = PrefsHelper.getInt(this.service.getApplicationContext(), "BOOST_DAY_FREQUENCY", 0);
                        // freq counts popups shown today. It restarts at 0 when the stored TODAY
                        // differs from today's yyyyMMdd string.
                        String dateStr = (new SimpleDateFormat("yyyyMMdd", Locale.getDefault())).format(Long.valueOf(System.currentTimeMillis()));
                        String lastTime = PrefsHelper.getString(this.service.getApplicationContext(), "TODAY");
                        if (!dateStr.equals(lastTime)) {
                           freq = 0;
                        }

                        // A popup needs all of these: enabled in config, at least getSize apps,
                        // fewer than frequency popups today, and the launcher in front if
                        // onlyLauncher is set. Otherwise a notification is posted instead.
                        if (appConfig.isShow() && count >= appConfig.getSize() && freq < appConfig.getFrequency() && (!appConfig.isOnlyLauncher() || appConfig.isOnlyLauncher() && LauncherChecker.isLauncherForeground(this.service.getApplicationContext()))) {
                           Analytics.logEvent("Trigger_Popup_Super_More", null, null);
                           DialogBuilder.create(this.service.getApplicationContext()).setTitle(R.string.yellow_booster_app_name).setMessage(R.string.app_too_much).setIcon(R.mipmap.yb_ic_launcher).setCallback(new SwiftBoosterService$3$1(this)).show();
                           ++freq;
                           PrefsHelper.putInt(this.service.getApplicationContext(), "BOOST_DAY_FREQUENCY", freq);
                        } else {
                           String hint = this.service.getString(R.string.app_too_much);
                           String description = this.service.getString(R.string.suggest_boost_noti);
                           Analytics.logEvent("Trigger_Notification_Super_More", null, null);
                           this.service.showNotification(hint, description, PowerBoostActivity.class, R.mipmap.ic_ram_boost, this.service.junkHintId, "Notification_Super_More");
                        }
                     } else {
                        SwiftBoosterService.junkScanner.startScan();
                        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        long totalSpace = MemoryUtil.getTotalSpace(absolutePath);
                        if (totalSpace > 0L) {
                           // Percent of external storage that is free; for example, 8 GB free of
                           // 32 GB gives 25.0. The check is skipped when the total is 0, so there
                           // is no division by zero.
                           double freeSpacePercent = MemoryUtil.getFreeSpace(absolutePath) * 100.0D / (double)totalSpace;
                           int storagePercent = ConfigManager.getConfig(this.service.getApplicationContext()).getInterval().getNotification().getStoragePercent();
                           long junkSize = SwiftBoosterService.junkScanner.getJunkSize();
                           if (!SwiftBoosterService.junkScanner.isFinished()) {
                              int junkMinSize = ConfigManager.getConfig(this.service.getApplicationContext()).getInterval().getNotification().getJunkSize();
                              // Config sizes are in megabytes, and multiplying by 1024 * 1024
                              // gives bytes. For example, 200 becomes 209715200.
                              if (junkSize >= (long)(junkMinSize * 1024 * 1024) || 100.0D - freeSpacePercent >= (double)storagePercent) {
                                 AppConfigBean.PopupItem popup = ConfigManager.getConfig(this.service.getApplicationContext()).getInterval().getPopup().getJunk();
                                 int freq = PrefsHelper.getInt(this.service.getApplicationContext(), "CLEAN_DAY_FREQUENCY", 0);
                                 String dateStr = (new SimpleDateFormat("yyyyMMdd", Locale.getDefault())).format(Long.valueOf(System.currentTimeMillis()));
                                 String lastTime = PrefsHelper.getString(this.service.getApplicationContext(), "TODAY");
                                 // Here an empty TODAY keeps the stored count; only a different
                                 // non-empty date resets it.
                                 if (!TextUtils.isEmpty(lastTime) && !lastTime.equals(dateStr)) {
                                    freq = 0;
                                 }

                                 if (popup.isShow() && junkSize >= (long)(popup.getSize() * 1024 * 1024) && freq < popup.getFrequency() && (!popup.isOnlyLauncher() || popup.isOnlyLauncher() && LauncherChecker.isLauncherForeground(this.service.getApplicationContext()))) {
                                    Analytics.logEvent("Trigger_Popup_Rubbish_More", null, null);
                                    DialogBuilder.create(this.service.getApplicationContext()).setTitle(R.string.yellow_booster_app_name).setMessage(R.string.junk_too_much).setIcon(R.mipmap.yb_ic_launcher).setCallback(new SwiftBoosterService$3$2(this)).show();
                                    ++freq;
                                    PrefsHelper.putInt(this.service.getApplicationContext(), "CLEAN_DAY_FREQUENCY", freq);
                                 } else {
                                    String hint = this.service.getString(R.string.junk_too_much);
                                    String description = this.service.getString(R.string.suggest_clean_noti);
                                    // The event name records which trigger applied: junk over the
                                    // minimum, or otherwise the free-space percentage.
                                    if (junkSize >= (long)(junkMinSize * 1024 * 1024)) {// when there is much junk
                                       Analytics.logEvent("Trigger_Notification_Rubbish_More", null, null);
                                       this.service.showNotification(hint, description, StorageActivity.class, R.mipmap.ic_junclean, this.service.junkHintTitleId, "Notification_Rubbish_More");
                                    } else {
                                       Analytics.logEvent("Trigger_Notification_Rubbish_Percent", null, null);
                                       this.service.showNotification(hint, description, StorageActivity.class, R.mipmap.ic_junclean, this.service.junkHintTitleId, "Notification_Rubbish_Percent");
                                    }
                                 }
                              } else {
                                 // nothing urgent: remind the user if cleaning or boosting was skipped for too many days
                                 AppLog.log("devuser", "scanning...");
                                 // Reminders fire only when TODAY differs from today's date. TODAY
                                 // is written only on a pass where no reminder fires.
                                 String dateStr = (new SimpleDateFormat("yyyyMMdd", Locale.getDefault())).format(Long.valueOf(System.currentTimeMillis()));
                                 String lastDay = PrefsHelper.getString(this.service.getApplicationContext(), "TODAY", "");
                                 long lastCleanTime = PrefsHelper.getLong(this.service.getApplicationContext(), "LAST_GLOBAL_CLEAN_TIME", 0L);
                                 // Zero means no clean has been recorded, and then no reminder is
                                 // considered.
                                 if (lastCleanTime != 0L) {
                                    long now = System.currentTimeMillis();
                                    AppLog.log("devuser", "clean", lastDay, dateStr, Long.valueOf(now), Long.valueOf(lastCleanTime));
                                    // Whole days since the last clean, truncated; for example, 36
                                    // hours gives 1.
                                    int cleanDays = (int)((now - lastCleanTime) * 1.0 / 1000.0 / 3600.0 / 24.0);
                                    if (!dateStr.equals(lastDay) && cleanDays >= ConfigManager.getConfig(this.service.getApplicationContext()).getInterval().getNotification().getBoostDay()) {
                                       String hint = this.service.getString(R.string.no_boost_too_long, Integer.valueOf(cleanDays));
                                       String description = this.service.getString(R.string.press_to_clean);
                                       Analytics.logEvent("Trigger_Notification_Rubbish_Days", null, null);
                                       this.service.showNotification(hint, description, StorageActivity.class, R.mipmap.ic_junclean, this.service.junkHintId, "Notification_Rubbish_Days");
                                    } else {
                                       long lastBoostTime = PrefsHelper.getLong(this.service.getApplicationContext(), "LAST_POWER_BOOST_TIME", 0L);
                                       if (lastBoostTime != 0L) {
                                          long nowForBoost = System.currentTimeMillis();
                                          AppLog.log("devuser", "boost", lastDay, dateStr, Long.valueOf(nowForBoost), Long.valueOf(lastBoostTime));
                                          int boostDays = (int)((nowForBoost - lastBoostTime) * 1.0 / 1000.0 / 3600.0 / 24.0);
                                          if (!dateStr.equals(lastDay) && boostDays >= ConfigManager.getConfig(this.service.getApplicationContext()).getInterval().getNotification().getPowerBoostDay()) {
                                             String hint = this.service.getString(R.string.no_power_boost_too_long, Integer.valueOf(boostDays));
                                             String description = this.service.getString(R.string.press_to_boost);
                                             Analytics.logEvent("Trigger_Notification_Super_Days", null, null);
                                             this.service.showNotification(hint, description, PowerBoostActivity.class, R.mipmap.ic_ram_boost, this.service.junkHintId, "Notification_Super_Days");
                                          } else {
                                             // Stores today's date. The daily popup counters above
                                             // reset when this value changes.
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
            e.printStackTrace();
         }
      }

   }
}
