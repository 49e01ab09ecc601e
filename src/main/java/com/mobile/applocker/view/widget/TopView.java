package com.mobile.applocker.view.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.applocker.LayoutIds;
import com.mobile.applocker.StringIds;
import com.mobile.applocker.ViewIds;
import com.mobile.applocker.view.widget.pattern.PatternView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The full-screen lock put over a locked app: its icon and the pad of the stored lock type
 * ("app_lock_type" 1 is PIN, else pattern). The stored password adds the app to "app_unlocked"
 * and tells the listener; anything else is refused.
 */
public class TopView extends FrameLayout {
    private final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TopViewListener listener;
    private String pkgName;
    private PatternView patternView;
    private Indicator indicator;

    public TopView(Context context) {
        super(context);
        prefs = context.getSharedPreferences("app_Setting", Context.MODE_PRIVATE);
        LayoutInflater.from(context).inflate(LayoutIds.applock_top_view, this, true);
        findViewById(ViewIds.top_ad_box).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.showAdDialog();
                }
            }
        });
        ViewGroup pad = (ViewGroup) findViewById(ViewIds.top_pad);
        TextView tip = (TextView) findViewById(ViewIds.password_tip);
        if (prefs.getInt("app_lock_type", 0) == 1) {
            tip.setText(StringIds.applock_pin_tip);
            LayoutInflater.from(context).inflate(LayoutIds.applock_fragment_keyboard_lock, pad, true);
            KeyboardNew keyboard = (KeyboardNew) pad.findViewById(ViewIds.lock_keyboard);
            keyboard.setVibratorEnable(prefs.getBoolean("app_vibrate", true));
            indicator = (Indicator) pad.findViewById(ViewIds.lock_indicator);
            indicator.setKeyboard(keyboard);
            indicator.setInteractEnable(true);
            indicator.setOnPasswordInputCompleted(new Indicator.OnInputCompletedListener() {
                @Override
                public void onInputCompleted(String password) {
                    check("app_pin_password", password);
                }
            });
        } else {
            tip.setText(StringIds.applock_pattern_tip);
            LayoutInflater.from(context).inflate(LayoutIds.applock_fragment_pattern_lock, pad, true);
            patternView = (PatternView) pad.findViewById(ViewIds.pattern_lock);
            patternView.setPathEnable(prefs.getBoolean("lock_pattern_enable", false));
            patternView.setFeedBackEnable(prefs.getBoolean("app_vibrate", true));
            patternView.setOnPatternListener(new PatternView.OnPatternListener() {
                @Override
                public void onPatternStart() {
                    patternView.setWrongFlag(false);
                }

                @Override
                public void onPatternDetected(List<PatternView.Cell> pattern) {
                    check("app_pattern_password", PatternView.patternToString(pattern));
                }
            });
        }
    }

    public void setITopView(TopViewListener listener) {
        this.listener = listener;
    }

    /**
     * Full screen, over other apps.
     */
    public WindowManager.LayoutParams getViewLayoutParams() {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                type, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        return params;
    }

    /**
     * The locked app: its icon is shown.
     */
    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
        ImageView icon = (ImageView) findViewById(ViewIds.top_app_icon);
        try {
            icon.setImageDrawable(getContext().getPackageManager().getApplicationIcon(pkgName));
        } catch (PackageManager.NameNotFoundException e) {
            // keeps the locker's own icon
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void check(String key, String entered) {
        String stored = prefs.getString(key, null);
        if (stored != null && stored.equals(entered)) {
            Set<String> unlocked = new HashSet<>(prefs.getStringSet("app_unlocked", new HashSet<String>()));
            unlocked.add(pkgName);
            prefs.edit().putStringSet("app_unlocked", unlocked).commit();
            if (listener != null) {
                listener.dismissOverlay();
            }
            return;
        }
        if (indicator != null) {
            indicator.showWrong(true);
            indicator.setInteractEnable(false);
        } else {
            patternView.setWrongFlag(true);
            patternView.setInteractEnable(false);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (indicator != null) {
                    indicator.clearPassword();
                    indicator.setInteractEnable(true);
                } else {
                    patternView.clearPattern();
                    patternView.setInteractEnable(true);
                }
            }
        }, 500);
    }
}
