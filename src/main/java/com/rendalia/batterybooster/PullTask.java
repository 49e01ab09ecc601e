package com.rendalia.batterybooster;

import com.rendalia.batterybooster.ad.ScheduledTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Pulls the overlay's control config from the server, stores it as control_config with the pull
 * time in seconds as control_lasttime, and applies it to the running service's config.
 */
public class PullTask extends ScheduledTask<String> {
    static final String CONTROL_CONFIG_URL = "http://cf.app.example/battery/control_config";
    private final BatteryService service;
    private final String name;

    public PullTask(BatteryService service, String name) {
        this.service = service;
        this.name = name;
    }

    @Override
    protected String doInBackground() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(CONTROL_CONFIG_URL).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtil.log(name, "pull failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onResult(String result) {
        if (result == null) {
            return;
        }
        PrefUtil.putString(service.getApplicationContext(), "boost_pref_key", "control_config", result);
        PrefUtil.putLong(service.getApplicationContext(), "boost_pref_key", "control_lasttime",
                System.currentTimeMillis() / 1000);
        service.config.loadConfig(result);
    }
}
