/*
 * Opens the like page URL from ConfigManager with a view intent. Any failure, such as a null URL
 * or no app to open it, is swallowed and nothing happens.
 */
package mobi.caldador.booster.modules.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import mobi.zennora.toolboxlibrary.config.ConfigManager;

/**
 * Opens the app's Facebook page (from the remote config) to be liked.
 */
public class FacebookLikeHelper {

    public static void openLikePage(Activity activity) {
        String url = ConfigManager.getInstance(activity).getProtocolUrl().getFacebook();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignored) {
        }
    }
}
