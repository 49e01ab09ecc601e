/*
 * Collects a title, message, optional summary, icon and callback through chained setters. On
 * show() it inflates a dialog layout and adds it straight to the WindowManager as an overlay
 * window, so a context without an activity can display it. show() only posts the work to the main
 * looper, so the fields are read when the post runs, not when show() is called. Either button
 * removes the window first and then reports to the callback, if one is set, and each show() adds a
 * new window.
 */
package mobi.caldador.booster.modules.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.caldador.booster.R;

/**
 * A two-button dialog drawn as a system overlay, so a service can show it; shown on the main
 * thread whatever thread calls show().
 */
public class DialogBuilder {
    private final Context context;
    private CharSequence title;
    private CharSequence message;
    /**
     * A null summary hides its line.
     */
    private CharSequence summary;
    /**
     * A drawable resource id, where 0 means no icon and hides the image view.
     */
    private int icon;
    /**
     * May stay null, and the buttons then only close the dialog.
     */
    private DialogCallback callback;

    /**
     * Private, so instances come only from create().
     */
    private DialogBuilder(Context context) {
        this.context = context;
    }

    public static DialogBuilder create(Context context) {
        return new DialogBuilder(context);
    }

    public DialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setTitle(int resId) {
        return setTitle(context.getString(resId));
    }

    /**
     * Only a resource form exists, and the string is resolved at once from the builder's context.
     */
    public DialogBuilder setMessage(int resId) {
        this.message = context.getString(resId);
        return this;
    }

    public DialogBuilder setSummary(CharSequence summary) {
        this.summary = summary;
        return this;
    }

    public DialogBuilder setIcon(int resId) {
        this.icon = resId;
        return this;
    }

    public DialogBuilder setCallback(DialogCallback callback) {
        this.callback = callback;
        return this;
    }

    public void show() {
        // Posting to the main looper means the view is created and added on the main thread
        // whatever the caller's thread; even when called from the main thread, the add happens
        // after the current task.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                addView();
            }
        });
    }

    private void addView() {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Inflated with no parent because the window itself becomes the view's root.
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_service_dialog, null);
        ((TextView) view.findViewById(R.id.sd_title)).setText(title);
        ((TextView) view.findViewById(R.id.sd_message)).setText(message);
        TextView summaryView = (TextView) view.findViewById(R.id.sd_summary);
        summaryView.setText(summary);
        // Only null hides the summary; an empty string still leaves the line visible.
        summaryView.setVisibility(summary == null ? View.GONE : View.VISIBLE);
        ImageView iconView = (ImageView) view.findViewById(R.id.sd_icon);
        iconView.setImageResource(icon);
        iconView.setVisibility(icon == 0 ? View.GONE : View.VISIBLE);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is removed before the callback runs, so the dialog is gone even if
                // the callback throws.
                windowManager.removeView(view);
                if (callback != null) {
                    // Any click other than confirm counts as cancel; only the two buttons have
                    // this listener.
                    if (v.getId() == R.id.sd_confirm) {
                        callback.onConfirm();
                    } else {
                        callback.onCancel();
                    }
                }
            }
        };
        view.findViewById(R.id.sd_confirm).setOnClickListener(listener);
        view.findViewById(R.id.sd_cancel).setOnClickListener(listener);
        // TYPE_APPLICATION_OVERLAY is used from API 26 on and TYPE_SYSTEM_ALERT before; both need
        // the overlay permission, and addView fails without it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                0, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        windowManager.addView(view, params);
    }
}
