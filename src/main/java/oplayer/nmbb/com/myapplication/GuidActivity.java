/*
 * Leads the user to grant notification-listener access. The button opens that system settings
 * screen. Each time the guide comes back into view it checks access through
 * HistoryActivity.isEnabled, and once access is granted it goes on to HistoryActivity.
 */
package oplayer.nmbb.com.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The guide to the notification box: sends the user to the notification-listener access settings
 * and, once access is granted, goes on to the box.
 */
public class GuidActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mnmn_activity_guid);
        findViewById(R.id.guid_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (HistoryActivity.isEnabled(this)) {
            startActivity(new Intent(this, HistoryActivity.class));
            // finish takes the guide off the back stack, so Back from the box doesn't return here.
            finish();
        }
    }
}
