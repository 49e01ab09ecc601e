/*
 * Background service that fetches the charge-screen config as text and saves it for ConfigManager.
 * startDownloadConfig queues an intent with the download action. onHandleIntent then runs on the
 * service's worker thread: it reads the whole response body, commits it to the fast_charge_config
 * prefs under config, and calls ChargeController.refreshConfig so the host drops its cached copy.
 * Any failure is logged and leaves the stored config unchanged.
 */
package com.google.android.gms.fc.core.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.fc.core.ChargeController;
import com.google.android.gms.fc.core.log.ChargeLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the charge-screen config from the server, stores it (prefs file fast_charge_config,
 * key config) and has the host refresh from it.
 */
public class TaskIntentService extends IntentService {
    /**
     * Shared with ConfigManager, which reads the stored text from this file and key.
     */
    public static final String PREFS_CONFIG = "fast_charge_config";
    public static final String KEY_CONFIG = "config";
    static final String CONFIG_URL = "http://cf.app.example/fastcharge/config";
    private static final String ACTION_DOWNLOAD_CONFIG = "com.google.android.gms.fc.core.action.DOWNLOAD_CONFIG";

    public TaskIntentService() {
        super(TaskIntentService.class.getSimpleName());
    }

    public static void startDownloadConfig(Context context) {
        try {
            // startService can throw, for example an IllegalStateException when background starts
            // are not allowed. The exception is printed and no download happens.
            context.startService(new Intent(context, TaskIntentService.class).setAction(ACTION_DOWNLOAD_CONFIG));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Only the download action is handled; a null intent or any other action returns at once.
        if (intent == null || !ACTION_DOWNLOAD_CONFIG.equals(intent.getAction())) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(CONFIG_URL).openConnection();
            // 15 seconds each for connecting and reading, so a stalled server ends the job with an
            // exception that the catch logs.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // A non-200 reply returns before anything is written, keeping the previous config.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads until read returns -1, collecting the whole body in memory.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            // commit writes synchronously, so the text is stored before the refresh below makes
            // the host read it again.
            getSharedPreferences(PREFS_CONFIG, MODE_PRIVATE).edit().putString(KEY_CONFIG, out.toString("UTF-8")).commit();
            // This runs on the worker thread, so the host's refreshConfig is called off the main
            // thread.
            ChargeController.refreshConfig(this);
        } catch (Exception e) {
            ChargeLogger.info("config download failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
