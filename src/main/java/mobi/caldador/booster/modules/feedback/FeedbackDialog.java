/*
 * Builds a fresh text field on each show; the send button passes trimmed, non-blank text to
 * EventLogger.logEvent and thanks the user.
 */
package mobi.caldador.booster.modules.feedback;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import mobi.caldador.booster.R;
import mobi.zennora.toolboxlibrary.analytics.EventLogger;

/**
 * Asks for a line of feedback and sends it with the analytics events.
 */
public class FeedbackDialog {
    private final Activity activity;

    public FeedbackDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        final EditText input = new EditText(activity);
        input.setHint(R.string.feedback_hint);
        new AlertDialog.Builder(activity).setTitle(R.string.nav_feedback).setView(input)
                .setPositiveButton(R.string.feedback_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed so that input of only whitespace counts as empty.
                        String text = input.getText().toString().trim();
                        // Blank input sends nothing and shows no toast, but the dialog still
                        // closes because the button dismisses it.
                        if (!TextUtils.isEmpty(text)) {
                            EventLogger.logEvent("Feedback", text, null);
                            Toast.makeText(activity, R.string.feedback_thanks, Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }
}
