/*
 * Keeps config files as JSON in the app's files dir and turns them into BaseConfigBean types
 * through one shared Gson. read and parse return null for anything missing, unreadable or failing
 * isValid, so callers fall back to defaults. download fetches from the URL the app config gives,
 * and it replaces the kept file only after the body parses. The upgrade config is cached here per
 * application context, and per-file door flags in SharedPreferences control downloads.
 */
package mobi.zennora.toolboxlibrary.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.zennora.toolboxlibrary.config.jsonbean.AppConfigBean;
import mobi.zennora.toolboxlibrary.config.jsonbean.BaseConfigBean;
import mobi.zennora.toolboxlibrary.config.jsonbean.UpgradeConfigBean;

/**
 * Reads and downloads the config files, and holds the upgrade config. A file downloaded from the
 * config URL is kept in the app's files dir as served and read again after a restart; a body that
 * doesn't parse to a valid bean is dropped, so the config in use stays (at first the defaults
 * the bean declares). Each file has a door, open unless DoorReceiver closed it: while it is
 * closed, that file isn't downloaded.
 */
public class ConfigLoader {

    public static final String APP_CONFIG = "app_config.json";
    public static final String UPGRADE_CONFIG = "upgrade_config.json";

    /** Parses with the Consts constructor's defaults for keys a served "consts" leaves out. */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(AppConfigBean.Consts.class,
                    (InstanceCreator<AppConfigBean.Consts>) type -> new AppConfigBean().new Consts())
            .create();

    /**
     * loadedFor records which application context the cached bean came from.
     */
    private static UpgradeConfigBean upgradeConfig;
    private static Context loadedFor;

    /**
     * Loads the kept upgrade config, or the defaults.
     */
    public static synchronized void load(Context context) {
        UpgradeConfigBean bean = read(context, UPGRADE_CONFIG, UpgradeConfigBean.class);
        // A missing or invalid file gives a fresh UpgradeConfigBean with its declared defaults, so
        // the cache is never null after load.
        upgradeConfig = bean != null ? bean : new UpgradeConfigBean();
        loadedFor = context.getApplicationContext();
    }

    public static synchronized UpgradeConfigBean getUpgradeConfig(Context context) {
        // Compared by identity: a different application context object triggers load again.
        if (upgradeConfig == null || loadedFor != context.getApplicationContext()) {
            load(context);
        }
        return upgradeConfig;
    }

    public static void openDoor(Context context) {
        setDoor(context, UPGRADE_CONFIG, true);
    }

    public static void closeDoor(Context context) {
        setDoor(context, UPGRADE_CONFIG, false);
    }

    static void setDoor(Context context, String file, boolean open) {
        // The key is "door_" plus the file name, for example "door_upgrade_config.json"; apply
        // writes in the background, but reads in this process see the new value at once.
        prefs(context).edit().putBoolean("door_" + file, open).apply();
    }

    static boolean isDoorOpen(Context context, String file) {
        // A file never closed reads as open, so downloads happen by default.
        return prefs(context).getBoolean("door_" + file, true);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("toolbox_config", Context.MODE_PRIVATE);
    }

    /**
     * The kept file's bean, or null when there is none or it isn't valid.
     */
    static <T extends BaseConfigBean> T read(Context context, String file, Class<T> type) {
        File kept = new File(context.getFilesDir(), file);
        if (!kept.isFile()) {
            return null;
        }
        try {
            // readAll closes the stream; bad JSON or an invalid bean becomes null in parse instead
            // of an exception.
            return parse(readAll(new FileInputStream(kept)), type);
        } catch (IOException e) {
            return null;
        }
    }

    private static <T extends BaseConfigBean> T parse(String json, Class<T> type) {
        try {
            T bean = GSON.fromJson(json, type);
            // Gson gives null for empty input, which is also treated as no bean.
            return bean != null && bean.isValid() ? bean : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Downloads a config file from the URL the app config in use gives for it and this version,
     * and keeps it when it parses to a valid bean. Returns that bean; null when the door is
     * closed, the server fails or the body is bad or empty.
     */
    public static <T extends BaseConfigBean> T download(Context context, String file, int version, Class<T> type) {
        if (!isDoorOpen(context, file)) {
            return null;
        }
        // The URL comes from the app config ConfigManager holds at this moment.
        String url = ConfigManager.getConfig(context).getProtocolUrl().getUrlConfig(file, version);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 15 s to connect and 15 s for each read wait; a timeout arrives as an IOException and
            // gives null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200 counts as failure and leaves the kept file untouched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            String body = readAll(connection.getInputStream());
            T bean = parse(body, type);
            if (bean != null) {
                // The body is written to a .tmp file and then renamed over the kept one, so the
                // file is replaced in one step; the exact bytes served are stored, not the bean
                // written back out.
                File temp = new File(context.getFilesDir(), file + ".tmp");
                FileOutputStream out = new FileOutputStream(temp);
                out.write(body.getBytes("UTF-8"));
                out.close();
                temp.renameTo(new File(context.getFilesDir(), file));
            }
            // The upgrade config cached by load is not updated here; load must run again to pick
            // up the new file.
            return bean;
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Loops until read reports the end of the stream; the whole body is held in memory and
            // decoded as UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
