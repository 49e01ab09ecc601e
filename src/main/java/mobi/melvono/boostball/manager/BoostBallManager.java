package mobi.melvono.boostball.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import mobi.caldador.booster.R;
import mobi.melvono.boostball.utils.DeviceUtil;
import mobi.melvono.boostball.utils.PrefUtil;
import mobi.melvono.boostball.widget.BoostBallView;

/**
 * The clean window: a floating window with the memory ball; its button frees memory. Each show
 * counts toward the daily limit the service checks.
 */
public class BoostBallManager {
    private static BoostBallManager instance;
    private final Context context;
    private View window;
    private int command = -1;

    private BoostBallManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BoostBallManager getInstance(Context context) {
        if (instance == null) {
            instance = new BoostBallManager(context);
        }
        return instance;
    }

    public boolean isShowing() {
        return window != null;
    }

    /** The window type of the last window shown, -1 before any. */
    public int getCommand() {
        return command;
    }

    public boolean hasWindowFlag() {
        return window != null && window.isAttachedToWindow();
    }

    public void showCleanWindow(Context ctx, int memoryPercent, int memoryMb, int type) {
        if (window != null) {
            return;
        }
        command = type;
        window = LayoutInflater.from(context).inflate(R.layout.boostball_clean_window, null);
        BoostBallView ball = (BoostBallView) window.findViewById(R.id.boostball_view);
        ball.setMemoryPercentage(memoryPercent);
        ball.setWaterLevelRatio(memoryPercent / 100f);
        ball.setShowWave(true);
        ((TextView) window.findViewById(R.id.boostball_clean_text)).setText(
                context.getString(R.string.boostball_memory_used, memoryPercent, memoryMb));
        window.findViewById(R.id.boostball_clean_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freeMemory();
                hideWindow();
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                0, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(window, params);
        String today = DeviceUtil.getTodayDate();
        int shown = today.equals(PrefUtil.getString(context, "last_show_popup_date", "")) ? PrefUtil.getInt(context, "daily_popup_already_show_time", 0) : 0;
        PrefUtil.putInt(context, "daily_popup_already_show_time", shown + 1);
        PrefUtil.putString(context, "last_show_popup_date", today);
    }

    public void hideWindow() {
        if (window != null) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(window);
            window = null;
        }
    }

    /** Ends other apps' background processes and records the time for the minimum interval. */
    void freeMemory() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.pkgList != null) {
                for (String pkg : process.pkgList) {
                    if (!pkg.equals(context.getPackageName())) {
                        am.killBackgroundProcesses(pkg);
                    }
                }
            }
        }
        PrefUtil.putLong(context, "last_boost_memory_success_time", System.currentTimeMillis());
    }
}
