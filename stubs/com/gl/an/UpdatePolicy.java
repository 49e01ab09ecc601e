/* Stand-in for com.gl.an.UpdatePolicy (leritas download policy). */
package com.gl.an;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Data files are updated only while a network is connected. */
public class UpdatePolicy {
    public static boolean canUpdate() {
        NetworkInfo info = ((ConnectivityManager) AppContext.get()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
