/*
 * Opens the store listing for the running app's own package: first through a market-scheme URI,
 * and when no app handles that, through the store's web page in a browser.
 */
package mobi.zennora.toolboxlibrary.market;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's store page: the Play Store app, else the store's web page.
 */
public class MarketLauncher {

    public static void openAppPage(Context context) {
        String pkg = context.getPackageName();
        // NEW_TASK lets a context that isn't an activity start it.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(market);
        } catch (ActivityNotFoundException e) {
            // If nothing handles the web page either, this call's exception reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
