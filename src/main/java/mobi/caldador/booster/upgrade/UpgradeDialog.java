/*
 * Builds an AlertDialog from the cached VersionInfo each time show runs, with a new UpgradeManager
 * bound to the activity.
 */
package mobi.caldador.booster.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;

import mobi.caldador.booster.R;

/**
 * The main screen's upgrade dialog: the served title and message (or the app's own), OK starts
 * the upgrade; with allowDisable it also has Cancel and can be dismissed.
 */
public class UpgradeDialog {
    private final Activity activity;
    private final boolean allowDisable;

    public UpgradeDialog(Activity activity, boolean allowDisable) {
        this.activity = activity;
        this.allowDisable = allowDisable;
    }

    public void show() {
        final UpgradeManager manager = new UpgradeManager(activity);
        VersionInfo info = manager.getVersionChecker().getVersionInfo();
        // A missing info or an empty served title falls back to the app's string; title and
        // message are both parsed as HTML.
        String title = info != null && !TextUtils.isEmpty(info.hometitle) ? info.hometitle
                : activity.getString(R.string.upgrade_global_dialog_server_title);
        String message = info != null && !TextUtils.isEmpty(info.homemessage) ? info.homemessage
                : activity.getString(R.string.upgrade_dialog_message);
        // Without allowDisable, back presses and outside taps are ignored and OK is the only
        // button, so the dialog closes only by starting the upgrade.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(Html.fromHtml(title))
                .setMessage(Html.fromHtml(message))
                .setCancelable(allowDisable)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> manager.startUpgrade());
        // A null listener still closes the dialog.
        if (allowDisable) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        builder.show();
    }
}
