/* Stand-in for com.gl.an.ReceiverDispatcher (obfuscated helper of the APX ad SDK), which the
 * SDK's receivers hand their broadcasts to. */
package com.gl.an;

import android.util.Log;

/**
 * Passes a receiver's broadcast on to the ad SDK. The stand-in SDK has nothing to update, so it
 * only logs which receiver fired.
 */
public class ReceiverDispatcher {
    public static void dispatch(String receiverName) {
        Log.d("ReceiverDispatcher", "dispatch " + receiverName);
    }
}
