/*
 * Base for the full-screen charging screens. On creation it registers with ChargeActivityManager,
 * removes the title bar and lets the window show over and dismiss the lock screen, broadcasts a
 * show action and stamps the SHOW_ACTIVITY time in ChargeRecord. On destruction it broadcasts the
 * matching dismiss action, unregisters and releases ChargeController. The back key is swallowed,
 * so subclasses must give their own way out.
 */
package com.google.android.gms.fc.core.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.fc.core.ChargeController;
import com.google.android.gms.fc.core.log.ChargeLogger;
import com.google.android.gms.fc.core.record.ChargeEvent;
import com.google.android.gms.fc.core.record.ChargeRecord;

public abstract class BaseChargeActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy, so the manager only tracks screens that have not
        // been destroyed.
        ChargeActivityManager.getInstance().register(this);

        // requestWindowFeature only works before content is set, so this must stay before any
        // setContentView a subclass runs after super.onCreate; if it throws, the catch also skips
        // the lock-screen flags that follow.
        configureWindow();

        final Intent shownIntent = new Intent();
        shownIntent.setAction("show_batterybooster_action");
        this.sendBroadcast(shownIntent);
        ChargeLogger.info("sendBroadcast SHOW_BATTERYBOOSTER_ACTION");

        // count is only logged; the post-increment changes the local copy, never the stored count,
        // and only the timestamp is written back.
        int count = ChargeRecord.getInstance(this).getCount(ChargeEvent.SHOW_ACTIVITY);
        ChargeLogger.info("BaseChargeActivity onCreate " + count++);
        ChargeRecord.getInstance(this).setTime(ChargeEvent.SHOW_ACTIVITY, System.currentTimeMillis());
    }

    @Override
    protected void onStart() {
        super.onStart();
        ChargeLogger.debug("BaseChargeActivity onStart");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        final Intent dismissedIntent = new Intent();
        dismissedIntent.setAction("dismiss_batterybooster_action");
        this.sendBroadcast(dismissedIntent);
        ChargeLogger.info("sendBroadcast DISMISS_BATTERYBOOSTER_ACTION");
        ChargeActivityManager.getInstance().unregister(this);
        // Runs last, after the dismiss broadcast and unregistering, and uses the application
        // context rather than this activity.
        ChargeController.release(getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        //空实现
        ChargeLogger.info("onBackPressed do nothing ");
    }

    private void configureWindow() {
        // 去掉标题栏，解除键盘锁并在锁屏上显示，透明状态栏
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
