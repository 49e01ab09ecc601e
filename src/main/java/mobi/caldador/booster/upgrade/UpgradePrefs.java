/*
 * Persists the upgrade flow's state in a private SharedPreferences file named "upgrade", apart
 * from the app's other settings. Every number, int or long, is stored with putLong and the int
 * getters cast it back, so a key keeps one type whichever accessor wrote it. Writes go through
 * apply, so they reach the in-memory copy at once and the disk later. The VersionInfo is kept as
 * Gson JSON, so VersionChecker's last answer outlives a process restart.
 */
package mobi.caldador.booster.upgrade;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The upgrade state, in its own preferences file: check times, download id, found version, the
 * notify and dialog ladders, and the last VersionInfo served.
 */
public class UpgradePrefs {

    /**
     * Looked up on each call; the platform hands back one shared instance per file name, so every
     * accessor sees the same data.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("upgrade", Context.MODE_PRIVATE);
    }

    private static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * Wipes every key in the file, the stored VersionInfo included; afterwards the getters return
     * their defaults, e.g. -1 for the download id.
     */
    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }

    public static long getLastBackgroundCheckTime(Context context) {
        return getLong(context, "last_background_check_time", 0);
    }

    public static void setLastBackgroundCheckTime(Context context, long time) {
        putLong(context, "last_background_check_time", time);
    }

    /**
     * -1 when no download id has been stored.
     */
    public static long getDownloadId(Context context) {
        return getLong(context, "download_id", -1);
    }

    public static void setDownloadId(Context context, long id) {
        putLong(context, "download_id", id);
    }

    public static int getConfigVersion(Context context) {
        return (int) getLong(context, "config_version", 0);
    }

    public static void setConfigVersion(Context context, int version) {
        putLong(context, "config_version", version);
    }

    public static int getDownloadedVersionCode(Context context) {
        return (int) getLong(context, "downloaded_version_code", 0);
    }

    public static void setDownloadedVersionCode(Context context, int code) {
        putLong(context, "downloaded_version_code", code);
    }

    /**
     * The defaults differ: this ladder starts at -1 before any notice, while the global and entry
     * dialog indexes start at 0.
     */
    public static int getLastL3NotifyIndex(Context context) {
        return (int) getLong(context, "l3_notify_index", -1);
    }

    public static void setLastL3NotifyIndex(Context context, int index) {
        putLong(context, "l3_notify_index", index);
    }

    public static long getLastL3NotifyTime(Context context) {
        return getLong(context, "l3_notify_time", 0);
    }

    public static void setLastL3NotifyTime(Context context, long time) {
        putLong(context, "l3_notify_time", time);
    }

    public static int getLastGlobalDialogIndex(Context context) {
        return (int) getLong(context, "global_dialog_index", 0);
    }

    public static void setLastGlobalDialogIndex(Context context, int index) {
        putLong(context, "global_dialog_index", index);
    }

    public static long getLastGlobalDialogTime(Context context) {
        return getLong(context, "global_dialog_time", 0);
    }

    public static void setLastGlobalDialogTime(Context context, long time) {
        putLong(context, "global_dialog_time", time);
    }

    static int getEntryDialogIndex(Context context) {
        return (int) getLong(context, "entry_dialog_index", 0);
    }

    static long getEntryDialogTime(Context context) {
        return getLong(context, "entry_dialog_time", 0);
    }

    /**
     * Index and time go in one edit, so both land in the same commit.
     */
    static void setEntryDialog(Context context, int index, long time) {
        prefs(context).edit().putLong("entry_dialog_index", index).putLong("entry_dialog_time", time).apply();
    }

    /**
     * Null when nothing was stored; a JSON "null", as written for a null info, also reads back as
     * null.
     */
    static VersionInfo getVersionInfo(Context context) {
        String json = prefs(context).getString("version_info", null);
        return json == null ? null : new Gson().fromJson(json, VersionInfo.class);
    }

    static void setVersionInfo(Context context, VersionInfo info) {
        prefs(context).edit().putString("version_info", new Gson().toJson(info)).apply();
    }
}
