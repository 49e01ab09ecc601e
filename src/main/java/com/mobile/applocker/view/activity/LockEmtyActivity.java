/*
 * Placeholder activity for a locked package: it takes the packageName extra in onCreate and
 * broadcasts ACTION_START_TOP_VIEW with that name on every resume. It stays registered for
 * ACTION_DESTROY_EMPTY_ACTIVITY from onCreate until onDestroy. It finishes on focus loss and on
 * BACK after launching the home screen, and it reports start and stop to AnalyticsManager.
 */
package com.mobile.applocker.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.mobile.applocker.common.AnalyticsManager;

public class LockEmtyActivity extends Activity {

    /**
     * Sent from onResume with the packageName extra; the second action is the one this activity
     * listens for.
     */
    public static String ACTION_START_TOP_VIEW = "com.mobile.applocker.start.topview";
    public static String ACTION_DESTROY_EMPTY_ACTIVITY = "com.mobile.applocker.destroy.emtyactivity";

    private String packageName;

    private DestroyReceiver destroyReceiver = new DestroyReceiver(this);

    private String tag = "LockEmtyActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName = this.getIntent().getStringExtra("packageName");
        registerDestroyReceiver();
    }

    private void registerDestroyReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_DESTROY_EMPTY_ACTIVITY);
        // Priority 1000 only affects delivery order when the destroy action is sent as an ordered
        // broadcast.
        intentFilter.setPriority(1000);
        this.registerReceiver(destroyReceiver, intentFilter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            this.finish();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * DestroyReceiver is constructed with this activity.
     */
    void close() {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        Intent setIntent = new Intent(Intent.ACTION_MAIN);
        setIntent.addCategory(Intent.CATEGORY_HOME);
        setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(setIntent);
        this.finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on each resume, not just the first, so coming back re-announces the same
        // packageName; the extra is null if the starting intent had none.
        Intent intent = new Intent(LockEmtyActivity.ACTION_START_TOP_VIEW);
        intent.putExtra("packageName", packageName);
        this.sendBroadcast(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate; the receiver field is created once per
        // instance.
        this.unregisterReceiver(destroyReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsManager.getInstance().onActivityStop(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsManager.getInstance().onActivityStart(this);
    }
}
