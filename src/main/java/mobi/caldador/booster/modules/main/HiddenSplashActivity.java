/*
 * Acts as an invisible entry screen that fires a background refresh check and then immediately
 * forwards to either the terms screen or the main screen. The background job calls
 * SelectedAppManager.refresh only when more than a day has passed since the time stored under
 * CheckGameOnlineTime. Forwarding does not wait for that job.
 */
package mobi.caldador.booster.modules.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.tasks.BackgroundTasks;

import mobi.caldador.booster.AppLog;
import mobi.caldador.booster.R;
import mobi.caldador.booster.core.apps.SelectedAppManager;
import mobi.caldador.booster.data.prefs.PreferenceStore;
import mobi.caldador.booster.modules.termsandprivacy.TermsAndPrivacyActivity;

public class HiddenSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_splash);

        BackgroundTasks.run(new Runnable() {
            @Override
            public void run() {
                long checkGameOnlineNextTime = PreferenceStore.getLong("CheckGameOnlineTime", 0L);
                // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day. With the default of 0 the
                // difference is the whole current epoch time, so a device with no stored value
                // always refreshes.
                if (System.currentTimeMillis() - checkGameOnlineNextTime > 24 * 60 * 60 * 1000) {
                    AppLog.log("dodecryptfile", "checkGameOnline");
                    SelectedAppManager.refresh();
                }
            }
        });

        // Until is_agreed_terms is true, the terms screen is shown instead of MainActivity.
        // finish() in both branches means Back does not return to this blank screen.
        if (!PreferenceStore.getBoolean(this, "is_agreed_terms", false)) {
            startActivity(new Intent().setClass(this, TermsAndPrivacyActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

    }
}
