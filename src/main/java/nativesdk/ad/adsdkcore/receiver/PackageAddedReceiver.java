/*
 * Forwards every broadcast it receives to ReceiverDispatcher keyed by this class's name; the
 * intent's contents are not passed on.
 */
package nativesdk.ad.adsdkcore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gl.an.ReceiverDispatcher;

public class PackageAddedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ReceiverDispatcher.dispatch(PackageAddedReceiver.class.getName());
    }

}
