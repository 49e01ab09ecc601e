/*
 * Async task that downloads the charge screen's GIF from a given URL into a fixed file in the
 * app's files directory. doInBackground streams the body into a .tmp file next to the target, and
 * only on success renames it over the target and returns true. A non-200 reply or any exception
 * returns false, and an exception also deletes the temp file. getGifFile is the shared path the
 * charge screen reads.
 */
package com.google.android.gms.fc.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.fc.core.log.ChargeLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the charge screen's GIF to getGifFile, through a temporary file so a broken download
 * never replaces a good one.
 */
public class DownloadGifTask extends AsyncTask<Void, Void, Boolean> {
    private final Context context;
    private final String url;

    public DownloadGifTask(Context context, String url) {
        // The application context is kept so a running download does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.url = url;
    }

    /**
     * A fixed name in internal storage, so every download replaces the same file.
     */
    public static File getGifFile(Context context) {
        return new File(context.getFilesDir(), "fc_charge.gif");
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        File target = getGifFile(context);
        File temp = new File(target.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Returns before the temp file is created, leaving any earlier GIF in place.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            // The rename is the step that makes the new GIF visible, and its own result, which may
            // be false, becomes the task's result.
            return temp.renameTo(target);
        } catch (Exception e) {
            ChargeLogger.info("GIF download failed: " + e);
            // Removes a partial file; if no file was created, delete just returns false.
            temp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
