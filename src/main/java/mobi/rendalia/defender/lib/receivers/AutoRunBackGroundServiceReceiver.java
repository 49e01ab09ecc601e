/*
 * Starts the background service when a broadcast with the action "guard_standy_auto_run" arrives,
 * and logs it. Broadcasts with any other action are ignored.
 */
package mobi.rendalia.defender.lib.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.rendalia.defender.lib.BackgroundService;
import mobi.rendalia.defender.lib.util.Log2;

public class AutoRunBackGroundServiceReceiver extends BroadcastReceiver{

	private static final String AUTORUN_ACTION_BROADCAST="guard_standy_auto_run";
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(AUTORUN_ACTION_BROADCAST)){ 
			Log2.log("AUTORUN_ACTION_BROADCAST");
			BackgroundService.launch(context);
		}
	}

}
