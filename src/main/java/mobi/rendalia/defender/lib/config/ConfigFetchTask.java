package mobi.rendalia.defender.lib.config;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.rendalia.defender.lib.callback.ConfigCallback;
import mobi.rendalia.defender.lib.util.Log2;

/**
 * Fetches the standby guard's JSON config from url and answers on the main thread.
 */
public class ConfigFetchTask extends AsyncTask<Void, Void, ConfigData> {
    private final String url;
    private final ConfigCallback callback;

    public ConfigFetchTask(Context context, String url, ConfigCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected ConfigData doInBackground(Void... params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try (InputStreamReader reader = new InputStreamReader(conn.getInputStream(), "UTF-8")) {
                return new Gson().fromJson(reader, ConfigData.class);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            Log2.warn("config fetch failed: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(ConfigData data) {
        if (data != null) {
            callback.onSuccess(data);
        } else {
            callback.onFailure();
        }
    }
}
