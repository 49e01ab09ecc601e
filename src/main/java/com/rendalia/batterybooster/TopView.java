/*
 * Builds the overlay by inflating charge_top_view into itself and binding its two texts and two
 * buttons once, in the constructor. The owner must hand over a listener through setITopView before
 * calling show, because show reads the battery figures from it. The close button sends
 * removeTopView(true) back to that listener, so the owner decides how the view is taken down. The
 * two params methods describe a full-screen translucent window at the stored position; one of them
 * also keeps the window from taking focus.
 */
package com.rendalia.batterybooster;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import mobi.caldador.booster.R;

/**
 * The charging overlay: battery level, time left until full and the bubble, with a settings and a
 * close button. BatteryService adds it to the WindowManager at (positionX, positionY).
 */
public class TopView extends FrameLayout {
    private final int positionX;
    private final int positionY;
    private TopViewListener listener;
    private final ChargeRelativeLayout chargeLayout;
    private final TextView levelText;
    private final TextView timeText;

    public TopView(Context context, int positionX, int positionY, String processName) {
        super(context);
        this.positionX = positionX;
        this.positionY = positionY;
        // Attaching to this makes the inflated views children of this FrameLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(ResLayouts.charge_top_view, this, true);
        chargeLayout = (ChargeRelativeLayout) findViewById(ResIds.charge_layout);
        levelText = (TextView) findViewById(ResIds.charge_level_text);
        timeText = (TextView) findViewById(ResIds.charge_time_text);
        findViewById(ResIds.charge_settings_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BatteryService.openSettingsIfRunning();
            }
        });
        findViewById(ResIds.charge_close_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before setITopView is called, a close click does nothing.
                if (listener != null) {
                    listener.removeTopView(true);
                }
            }
        });
    }

    public void setITopView(TopViewListener listener) {
        this.listener = listener;
    }

    /**
     * Fills in the current battery figures from the listener.
     */
    public void show() {
        // A null listener here throws NullPointerException, so show must follow setITopView.
        BatteryInfo info = listener.getBatteryInfo();
        // A positive total turns the raw count into a percentage by integer division: current 45
        // of total 60 gives 4500 / 60 = 75. With a total of zero or less, current is shown as the
        // percentage itself.
        int level = info.total > 0 ? info.current * 100 / info.total : info.current;
        levelText.setText(level + "%");
        // Any level of 100 or more shows the full text instead of a time, including a current
        // above total.
        if (level >= 100) {
            timeText.setText(R.string.charge_full);
        } else {
            // The estimate is truncated to whole units, divided by 60, then split into hours and
            // remainder: 5000 gives 83, shown as 1 and 23.
            long minutes = (long) info.estimate / 60;
            timeText.setText(getContext().getString(R.string.charge_time_left, minutes / 60, minutes % 60));
        }
        // Runs on every show, after the texts are set.
        chargeLayout.updateBubbleVisibility();
    }

    public WindowManager.LayoutParams getViewLayoutParams() {
        // Matches the parent in both directions. Which window type is used depends on the platform
        // level.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                // Overlays of API 26 and up must use TYPE_APPLICATION_OVERLAY.
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        // With TOP and START gravity, x and y are offsets from the top-start corner of the screen.
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.x = positionX;
        lp.y = positionY;
        return lp;
    }

    public WindowManager.LayoutParams getNoFocusableViewLayoutParams() {
        WindowManager.LayoutParams lp = getViewLayoutParams();
        // getViewLayoutParams builds a new object on each call, so adding the flag here leaves
        // other callers' params unchanged. Without focus, key input goes to the window behind.
        lp.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        return lp;
    }
}
