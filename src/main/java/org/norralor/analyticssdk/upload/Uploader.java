/*
 * Sends analytics data in two posts. uploadInfo sends device info read at call time, with optional
 * new-user events. uploadEvents sends the batch EventStore holds, and prepareEvents must run
 * before it, or only a batch left from a failed upload goes out. post returns true only for status
 * 200, and only then does uploadEvents delete the batch.
 */
package org.norralor.analyticssdk.upload;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.norralor.analyticssdk.db.EventStore;
import org.norralor.analyticssdk.jsonbean.Info;
import org.norralor.analyticssdk.jsonbean.NewUserEvent;
import org.norralor.analyticssdk.jsonbean.NewUserEvents;
import org.norralor.analyticssdk.log.Logger;
import org.norralor.analyticssdk.util.DeviceUtils;

/**
 * Posts the device info and the stored events to the analytics server as JSON; a 200 answer
 * counts as taken.
 */
public class Uploader {

    static final String INFO_URL = "http://analytics.app.example/v1/info";
    static final String EVENTS_URL = "http://analytics.app.example/v1/events";

    /**
     * Posts {g_info, g_event} with the device info loaded now; events may be null.
     */
    public static boolean uploadInfo(Context context, List<NewUserEvent> events) {
        NewUserEvents body = new NewUserEvents();
        body.g_info = new Info();
        body.g_info.loadDefault(context);
        body.g_event = events;
        // A new Gson on each call; the NewUserEvents field names, g_info and g_event, become the
        // JSON keys.
        return post(INFO_URL, new Gson().toJson(body));
    }

    /**
     * True when a network is connected.
     */
    public static boolean canUpload(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as no network.
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void prepareEvents(Context context) {
        EventStore.getInstance(context).prepareBatch();
    }

    /**
     * Posts {g_dvc_id, g_app_pkg_name, g_event} with the prepared events and drops them once
     * taken. Nothing to send counts as done.
     */
    public static boolean uploadEvents(Context context) {
        EventStore store = EventStore.getInstance(context);
        List<Map<String, Object>> events = store.getBatch();
        if (events.isEmpty()) {
            // An empty batch returns true without a request, so the caller treats it as done.
            return true;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("g_dvc_id", DeviceUtils.getDeviceId(context));
        body.put("g_app_pkg_name", context.getPackageName());
        body.put("g_event", events);
        // On failure the batch stays in EventStore at 1 and is posted again next time, together
        // with anything added.
        if (!post(EVENTS_URL, new Gson().toJson(body))) {
            return false;
        }
        store.deleteBatch();
        return true;
    }

    private static boolean post(String url, String json) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            // The body is never read; the stream is only closed, using the error stream for codes
            // of 400 and up, which may be null.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                in.close();
            }
            Logger.log("post " + url + " -> " + code);
            // Other 2xx codes such as 201 or 204 count as failure, so uploadEvents keeps its
            // batch.
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            Logger.log("post " + url + " failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
