package mobi.melvono.adlibrary.internal.dot;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import mobi.melvono.adlibrary.internal.utils.MyLog;

public class DotAdEventsManager {
    private static DotAdEventsManager mMtaMgr = new DotAdEventsManager();
    private static Context contextA;
    private DotAdEventsListener mDotAdEventsListener = null;

    /**
     * Each non-null context replaces the stored one with its application context. A null context
     * keeps the previous one, which may be none.
     */
    public static DotAdEventsManager getInstance(Context context) {

        if (context != null) {
            contextA = context.getApplicationContext();
        }
        return mMtaMgr;

    }

    public void setDotAdEventsListener(DotAdEventsListener _dotListener) {
        mDotAdEventsListener = _dotListener;
    }


    /**
     * Events are dropped while no listener is set. The message is only logged, and the listener
     * gets no category or value and an empty map.
     */
    public void sendEvent(String action,String message) {
        if(mDotAdEventsListener != null){
            // Without a context, the action goes out without the app-label prefix. For example,
            // label "My App" and action "click" give "My_App_click".
            if (contextA != null) {
                PackageManager pm = contextA.getPackageManager();
                action = contextA.getApplicationInfo().loadLabel(pm).toString().replace(" ", "_") + "_" + action;
            }
            MyLog.d(MyLog.TAG, action + message);
            mDotAdEventsListener.sendUAEvent(action, null, null, new HashMap<String, String>());
        }
    }

    public void sendEvent(String action, String category, String label, Long value, Map<String, String> data) {
        if(mDotAdEventsListener != null){
            if (contextA != null) {
                PackageManager pm = contextA.getPackageManager();
                action = contextA.getApplicationInfo().loadLabel(pm).toString().replace(" ", "_") + "_" + action;
            }
            MyLog.d(MyLog.TAG, action + label);
            mDotAdEventsListener.sendUAEvent(action, category, value, data);
        }
    }


}
