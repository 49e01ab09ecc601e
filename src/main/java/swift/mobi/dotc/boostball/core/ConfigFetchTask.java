/*
 * AsyncTask that downloads the config URL on a worker thread and parses the JSON into a
 * BoostConfig with Gson. On the main thread, it passes the result to ConfigCallback only when it
 * is usable.
 */
package swift.mobi.dotc.boostball.core;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import swift.mobi.dotc.boostball.component.ConfigCallback;
import swift.mobi.dotc.boostball.utils.Logger;

/**
 * Fetches the older flat JSON config and hands a parsed one to the callback.
 */
public class ConfigFetchTask extends AsyncTask<Void, Void, BoostConfig> {
    private final String url;
    private final ConfigCallback callback;

    public ConfigFetchTask(Context context, String url, ConfigCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected BoostConfig doInBackground(Void... params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // The body is decoded as UTF-8. The reader is closed by try-with-resources before the
            // finally block disconnects.
            try (InputStreamReader reader = new InputStreamReader(conn.getInputStream(), "UTF-8")) {
                return new Gson().fromJson(reader, BoostConfig.class);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // Any failure, such as a network error, an HTTP error stream or malformed JSON, is
            // logged and becomes null.
            Logger.error(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(BoostConfig config) {
        // A null result, from a failure or an empty body, and a config without priorityList are
        // dropped. In those cases onSuccess is not called and no fetch day is stored.
        if (config != null && config.priorityList != null) {
            callback.onSuccess(config);
        }
    }
}
