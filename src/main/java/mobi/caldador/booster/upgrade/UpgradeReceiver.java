/*
 * Listens for connectivity and DownloadManager broadcasts and turns them into upgrade work. A
 * connect event schedules a delayed silent version check unless one ran within the configured
 * background interval. A finished download whose ID matches the one in UpgradePrefs is handed to
 * UpgradeIntentService, and a clicked download notification asks the service to install. The delay
 * and the interval are read from the upgrade config each time the receiver is constructed.
 */
package mobi.caldador.booster.upgrade;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.net.ConnectivityManagerCompat;
import android.text.TextUtils;

import mobi.zennora.toolboxlibrary.analytics.EventLogger;
import mobi.zennora.toolboxlibrary.config.ConfigLoader;
import mobi.zennora.toolboxlibrary.config.jsonbean.UpgradeConfigBean;
import mobi.caldador.booster.AppLog;

import com.rendalia.update.core.UpdateManager;

import org.common.ContextHolder;
import org.common.TaskScheduler;

public class UpgradeReceiver extends BroadcastReceiver {
    /**
     * One static task shared by all receiver instances; it records the check time before starting
     * the service, so the interval gate in handleConnectivityChange counts from when the check
     * actually began.
     */
    private static final Runnable connectedCheckTask = new Runnable() {
        @Override
        public void run() {
            Context context = ContextHolder.getContext();
            UpgradePrefs.setLastBackgroundCheckTime(context, System.currentTimeMillis());
            UpgradeIntentService.startSilentCheck(context);
        }
    };

    private long connectedDelay;
    private long backgroundInterval;

    public UpgradeReceiver() {
        UpgradeConfigBean config = ConfigLoader.getUpgradeConfig(ContextHolder.getContext());
        connectedDelay = config.getCheck().getTime_connected_delay();
        backgroundInterval = config.getCheck().getTime_backgroud_interval();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // UpdateManager is told only about Wi-Fi connections, while the check
                    // scheduling below runs for any connectivity broadcast.
                    NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    if (info != null && info.isConnected()) {
                        UpdateManager.getInstance().onWifiConnected();
                    }
                    handleConnectivityChange(context, intent);
                } else if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    handleDownloadComplete(context, intent);
                } else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
                    handleNotificationClicked(context, intent);
                }
            }
        }
    }

    private void handleDownloadComplete(Context context, Intent intent) {
        // A missing extra yields -1 and is ignored, as is any download whose ID differs from the
        // one stored for the upgrade APK.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (id < 0) return;

        long downloadIdInPrefs = UpgradePrefs.getDownloadId(context);
        if (id == downloadIdInPrefs) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            int downloadStatus = queryDownloadInt(downloadManager, id, DownloadManager.COLUMN_STATUS);
            AppLog.debug("UpgradeManager", "下载任务回调：" + downloadStatus);
            if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                EventLogger.logEvent("DownloadApkResult", "下载成功");
                UpgradeIntentService.startApkDownloadedHandling(context);
            } else if (downloadStatus == DownloadManager.STATUS_FAILED) {
                EventLogger.logEvent("DownloadApkResult", "下载失败");
                AppLog.debug("UpgradeManager", "下载失败了，重置任务");
                // A failed download is removed and the stored ID reset, so later broadcasts for it
                // no longer match; statuses other than success and failure are ignored.
                downloadManager.remove(id);
                UpgradePrefs.setDownloadId(context, -1L);
            }
        }
    }

    private void handleConnectivityChange(Context context, Intent intent) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connMgr) return;

        NetworkInfo networkInfo = ConnectivityManagerCompat.getNetworkInfoFromBroadcast(connMgr, intent);
        if (networkInfo == null) return;

        if (!networkInfo.isConnected()) {
            return;
        }
        AppLog.debug("UpgradeManager", "网络连接上了：" + connectedDelay + "s后开始检查版本更新");

        long lastBackgroundCheckTime = UpgradePrefs.getLastBackgroundCheckTime(context);
        // With an interval of 86400 seconds, a connect event less than a day after the last
        // recorded check schedules nothing.
        if (System.currentTimeMillis() > lastBackgroundCheckTime + backgroundInterval * 1000L) {
            // Both are in seconds; connectedDelay 60 becomes a 60000 ms delay.
            TaskScheduler.postDelayed(connectedCheckTask, connectedDelay * 1000L);
        }
    }

    private void handleNotificationClicked(Context context, Intent intent) {
        EventLogger.logEvent("UpgradeNotification", "clicked");
        UpgradeIntentService.startInstallApk(context);
    }

    /**
     * Returns -1 when the download has no row, which matches neither status checked above, and
     * always closes the cursor.
     */
    private int queryDownloadInt(DownloadManager downloadManager, long id, String column) {
        int result = -1;
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex(column));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

}
