/*
 * Forwards ad tracking events to one listener set by the host, prefixing each action with the
 * app's label. getInstance stores the context used for that prefix. Until a listener is set, both
 * sendEvent methods do nothing.
 */
package mobi.melvono.adlibrary.internal.dot;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import mobi.melvono.adlibrary.internal.utils.MyLog;

public class DotAdEventsManager {
    private static DotAdEventsManager sInstance = new DotAdEventsManager();
    private static Context appContext;
    private DotAdEventsListener mDotAdEventsListener = null;

    public static DotAdEventsManager getInstance(Context context) {

        if (context != null) {
            // Keeps the application context rather than the caller's, and a null argument leaves
            // the earlier one in place.
            appContext = context.getApplicationContext();
        }
        return sInstance;

    }

    public void setDotAdEventsListener(DotAdEventsListener listener) {
        mDotAdEventsListener = listener;
    }


    public void sendEvent(String action,String message) {
        if(mDotAdEventsListener != null){
            if (appContext != null) {
                PackageManager pm = appContext.getPackageManager();
                // Label "My App" with action "click" gives "My_App_click". Without a context the
                // action is sent unprefixed.
                action = appContext.getApplicationInfo().loadLabel(pm).toString().replace(" ", "_") + "_" + action;
            }
            MyLog.d(MyLog.TAG, action + message);
            // The message is only logged; the listener gets an empty map.
            mDotAdEventsListener.sendUAEvent(action, null, null, new HashMap<String, String>());
        }
    }

    public void sendEvent(String action, String category, String label, Long value, Map<String, String> data) {
        if(mDotAdEventsListener != null){
            if (appContext != null) {
                PackageManager pm = appContext.getPackageManager();
                action = appContext.getApplicationInfo().loadLabel(pm).toString().replace(" ", "_") + "_" + action;
            }
            MyLog.d(MyLog.TAG, action + label);
            mDotAdEventsListener.sendUAEvent(action, category, value, data);
        }
    }


}
