/*
 * Base for activities that have a toolbar. onCreate registers the activity with ActivityRegistry,
 * inflates the subclass layout from getLayoutId, titles the toolbar with the app name and installs
 * it as the action bar, and only then calls setupViews, so subclasses can use their views there.
 * onStart and onStop report to AnalyticsManager, and onDestroy unregisters from the registry.
 */
package com.mobile.applocker.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.mobile.applocker.StringIds;
import com.mobile.applocker.ViewIds;
import com.mobile.applocker.common.ActivityRegistry;
import com.mobile.applocker.common.AnalyticsManager;

public abstract class BaseActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().register(this);
        setContentView(getLayoutId());
        // The subclass layout must contain toolbar_title and toolbar views; otherwise titleView is
        // null and setText throws.
        titleView = (TextView) findViewById(ViewIds.toolbar_title);
        toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        String text = this.getResources().getString(StringIds.appLocker_app_name);
        titleView.setText(text);
        setSupportActionBar(toolbar);
        setupViews();
    }

    /**
     * subclass should return layout id in this method instead of setContent in onCreate
     */
    protected abstract int getLayoutId();

    /**
     * setup views of subclass activity, eg: initial titles, listeners and so on.
     */
    protected abstract void setupViews();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
