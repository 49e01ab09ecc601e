package mobi.melvono.boostball.config;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.melvono.boostball.utils.DebugLog;

/**
 * Fetches the boost ball's JSON config; a config without settings counts as no update.
 */
public class ConfigFetchTask extends AsyncTask<Void, Void, ConfigResult> {
    private static final ConfigResult FAILED = new ConfigResult();
    private final String url;
    private final ConfigCallback callback;

    public ConfigFetchTask(Context context, String url, ConfigCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected ConfigResult doInBackground(Void... params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try (InputStreamReader reader = new InputStreamReader(conn.getInputStream(), "UTF-8")) {
                ConfigResult result = new Gson().fromJson(reader, ConfigResult.class);
                return result == null ? new ConfigResult() : result;
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            DebugLog.error(e);
            return FAILED;
        }
    }

    @Override
    protected void onPostExecute(ConfigResult result) {
        if (result == FAILED) {
            callback.onFailed();
        } else if (result.settings == null) {
            callback.onNoUpdate();
        } else {
            callback.onSuccess(result);
        }
    }
}
