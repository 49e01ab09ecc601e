/*
 * Fetches the version descriptor from the config's version-check URL, parses it with Gson and
 * reports through CheckCallback whether it beats the installed version code. request does the
 * blocking HTTP work and returns the callback call as a Runnable, so checkVersion can choose the
 * thread that runs it. Each valid answer is stored in UpgradePrefs before the callback fires, and
 * getVersionInfo reads it back from there.
 */
package mobi.caldador.booster.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.zennora.toolboxlibrary.config.ConfigManager;

/**
 * Asks the version URL of the app config and compares the served version code with the installed
 * one. The last VersionInfo served is kept in UpgradePrefs, so a recreated service still finds it.
 */
public class VersionChecker {
    private final Context context;

    /**
     * Keeps the application context, so the checker never holds an Activity alive.
     */
    public VersionChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public VersionInfo getVersionInfo() {
        return UpgradePrefs.getVersionInfo(context);
    }

    /**
     * Off the main thread the request runs in place; on it, the request runs on a thread and the
     * answer comes back on the main thread.
     */
    public void checkVersion(final CheckCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            request(callback).run();
        } else {
            // Created on the main thread, so it posts to the main looper; the lambda runs request
            // on the new thread and posts only its result.
            final Handler main = new Handler();
            new Thread(() -> main.post(request(callback))).start();
        }
    }

    private Runnable request(final CheckCallback callback) {
        HttpURLConnection connection = null;
        try {
            String url = ConfigManager.getConfig(context).getProtocolUrl().getVersionCheck();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            final int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // Error codes: the HTTP status here, -2 for a missing or non-numeric version, and
                // -1 for any exception.
                return () -> callback.onError(code, "HTTP " + code);
            }
            final VersionInfo info = new Gson().fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), VersionInfo.class);
            // Gson gives null for an empty body.
            if (info == null || info.versionCode() == 0) {
                return () -> callback.onError(-2, "bad version info");
            }
            UpgradePrefs.setVersionInfo(context, info);
            // When the installed code can't be read it is 0, so any served code above 0 counts as
            // newer.
            final boolean newer = info.versionCode() > installedVersionCode(context);
            return () -> callback.onResult(newer, info);
        } catch (final Exception e) {
            return () -> callback.onError(-1, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static int installedVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
