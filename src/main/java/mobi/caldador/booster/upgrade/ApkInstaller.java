/*
 * Builds the APK path for a version from ApkDownloader and starts the system installer on a
 * content URI for it; it also formats times for display.
 */
package mobi.caldador.booster.upgrade;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Opens the package installer on a downloaded APK (through the upgrade FileProvider).
 */
public class ApkInstaller {

    public static void install(Context context, String version) {
        // The authority must match a FileProvider the app declares, or getUriForFile throws.
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets it
        // open the URI.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".upgrade",
                        ApkDownloader.apkFile(context, version)), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static String formatTime(long time) {
        // Locale.US keeps the digits Western whatever the device locale; the device time zone is
        // used.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
