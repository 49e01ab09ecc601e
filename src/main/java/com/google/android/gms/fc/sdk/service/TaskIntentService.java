/*
 * Background service that fetches the charging screen gif. startDownload sends an intent with the
 * one action this service handles. onHandleIntent, on the IntentService worker thread, picks the
 * source URL: the AdManager cached URL first, the config UI gif URL second. It then hands the
 * download to a DownloadGifTask.
 */
package com.google.android.gms.fc.sdk.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.fc.sdk.config.ConfigManager;
import com.google.android.gms.fc.sdk.task.DownloadGifTask;

import java.util.concurrent.Executors;

import mobi.melvono.adlibrary.AdManager;

public class TaskIntentService extends IntentService {

    private static final String ACTION_DOWNLOAD_GIFT_RES = "com.example.fastcharge.service.action.DOWNLOAD_GIFT_RES";

    public TaskIntentService() {
        super(TaskIntentService.class.getSimpleName());
    }

    public static void startDownload(Context context) {
        try {
            Intent intent = new Intent(context, TaskIntentService.class);
            intent.setAction(ACTION_DOWNLOAD_GIFT_RES);
            // Any failure to start the service is printed and dropped, so callers never learn
            // whether the download was queued.
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Null intents and unknown actions are ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_DOWNLOAD_GIFT_RES.equals(action)) {
                downloadGif();
            }
        }
    }

    private synchronized void downloadGif() {

        String srcGifUrl = AdManager.getInstance().getCachedGifUrl(this);
        if (TextUtils.isEmpty(srcGifUrl)) {
            srcGifUrl = ConfigManager.getConfig(this).getUi().getGifUrl();
            if (TextUtils.isEmpty(srcGifUrl)) {
                // With neither URL available nothing is downloaded and no error is raised.
                return;
            }
        }

        // Each call builds a new cached thread pool, so the download runs after onHandleIntent
        // returns and may outlive the service; synchronized only serializes choosing the URL and
        // starting the task, not the downloads.
        new DownloadGifTask(this, srcGifUrl).executeOnExecutor(Executors.newCachedThreadPool());
    }
}
