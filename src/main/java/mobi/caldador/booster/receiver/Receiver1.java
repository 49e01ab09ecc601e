/*
 * Declares a broadcast receiver whose onReceive is empty, so any broadcast delivered to it is
 * accepted and dropped.
 */
package mobi.caldador.booster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Receiver1 extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
