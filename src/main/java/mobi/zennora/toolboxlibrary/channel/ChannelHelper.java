/*
 * Reads the "channel" entry from the app's manifest meta-data and returns it as text;
 * String.valueOf converts a value that isn't a string.
 */
package mobi.zennora.toolboxlibrary.channel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's distribution channel: the manifest meta-data "channel", "" when there is none.
 */
public class ChannelHelper {

    public static String getChannel(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object channel = meta == null ? null : meta.get("channel");
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives "", the same as a missing entry.
            return "";
        }
    }
}
