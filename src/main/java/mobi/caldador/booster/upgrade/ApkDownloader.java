/*
 * Fixes one file name per version under the app's external downloads folder, and apkFile shares it
 * with the installer. download deletes any old file, enqueues a DownloadManager request for that
 * file and keeps the returned id in UpgradePrefs. That is how isDownloadComplete can ask about it
 * later, even from another instance. isApkValid reads the file itself and never looks at the
 * download record.
 */
package mobi.caldador.booster.upgrade;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import mobi.caldador.booster.R;

/**
 * Downloads a version's APK with DownloadManager into the app's external downloads folder and
 * checks the file against the served MD5.
 */
public class ApkDownloader {
    private final Context context;
    private final VersionInfo info;

    public ApkDownloader(Context context, VersionInfo info) {
        this.context = context;
        this.info = info;
    }

    static File apkFile(Context context, String version) {
        // Version 2.1, for example, maps to upgrade_2.1.apk.
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "upgrade_" + version + ".apk");
    }

    /** The APK of this version is there and has the served MD5 (when one was served). */
    public static boolean isApkValid(Context context, VersionInfo info) {
        File file = apkFile(context, info.version);
        // An empty or missing served MD5 accepts any existing file. Otherwise case is ignored,
        // since md5 returns lowercase hex.
        return file.isFile() && (TextUtils.isEmpty(info.md5) || info.md5.equalsIgnoreCase(md5(file)));
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            // %032x pads with zeros to 32 hex digits; a digest starting with zero bytes would
            // otherwise print shorter and never match.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            // A read failure gives an empty string, which never equals a non-empty served MD5, so
            // the file counts as invalid.
            return "";
        }
    }

    /** Enqueues the download (silent: hidden and on Wi-Fi only) and stores its id. */
    public void download(boolean silent) {
        File file = apkFile(context, info.version);
        // Clears any earlier file of this version so a leftover copy is not taken for the new
        // download.
        file.delete();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.url))
                .setDestinationUri(Uri.fromFile(file))
                .setTitle(context.getString(R.string.app_name))
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(silent ? DownloadManager.Request.VISIBILITY_HIDDEN
                        : DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Silent downloads wait for Wi-Fi; visible ones may use any network.
        if (silent) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Only the latest id is kept; an earlier download still running is no longer tracked.
        UpgradePrefs.setDownloadId(context, manager.enqueue(request));
    }

    /** The stored download has finished successfully. */
    public boolean isDownloadComplete() {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // A download DownloadManager no longer knows gives an empty cursor, so the result is
        // false.
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(UpgradePrefs.getDownloadId(context)))) {
            return cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        }
    }
}
