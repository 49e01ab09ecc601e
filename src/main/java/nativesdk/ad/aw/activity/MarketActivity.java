/*
 * Hosts the app wall in a title-less activity. AppWallFragment is added under the tag
 * "avad_fragment" on first creation, and broadcasts announce when the wall becomes visible and
 * when it stops. Back presses reach the activity only when the fragment reports it can go back.
 */
package nativesdk.ad.aw.activity;

import appwall.ui.fragment.AppWallFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import nativesdk.ad.common.modules.activityad.BaseFragment;

public class MarketActivity extends FragmentActivity {
    private BaseFragment appWallFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);//取消标题
        super.onCreate(savedInstanceState);

        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, so the appWallFragment field stays null until onBackPressed looks it up by
        // tag.
        if (savedInstanceState == null) {
            appWallFragment = new AppWallFragment();
            FragmentManager fam = getSupportFragmentManager();
            FragmentTransaction ft = fam.beginTransaction();
            ft.add(android.R.id.content, appWallFragment, "avad_fragment");
            ft.commit();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // These open and close broadcasts fire on every resume and stop, for example when
        // returning from another app, not only on the first open and final close.
        Intent intent = new Intent("anative.action.appwall_opened");
        this.sendBroadcast(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Intent intents = new Intent("anative.action.appwall_closed");
        this.sendBroadcast(intents);
    }

    @Override
    public void onBackPressed() {
        if (appWallFragment == null) {
            appWallFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag("avad_fragment");
        }

        // If the fragment cannot be found or canGoBack returns false, the press is consumed and
        // the activity stays open.
        if (appWallFragment != null && appWallFragment.canGoBack()) {
            super.onBackPressed();
        }
    }
}
