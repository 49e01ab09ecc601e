/*
 * Process-wide singleton through which the host configures the notification feature and reports
 * events. Event methods pass through to an optional IEvent. Settings are persisted in the
 * notificationapp SharedPreferences, which HistoryActivity reads: the ad id, the ad appearance
 * threshold and the on/off toggle. The package filter list is kept in the static appList.
 */
package oplayer.nmbb.com.myapplication;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import oplayer.nmbb.com.myapplication.httputils.HttpUtils;

public class LogEvent {

    private LogEvent() {
    }

    private static LogEvent mInstance;
    IEvent iEvent;

    /**
     * Created lazily on the first call and kept for the life of the process.
     */
    public static LogEvent getInstance() {
        if (mInstance == null) {
            mInstance = new LogEvent();
        }
        return mInstance;
    }

    public void setEvent(IEvent iEvent1) {
        iEvent = iEvent1;
    }

    //点开通知栏
    public void Click_Notification_Open(String first, String second, String third) {
        // Every event method does nothing until setEvent supplies an IEvent.
        if (iEvent != null) {
            iEvent.Click_Notification_Open(first, second, third);
        }
    }

    //清除所有
    public void Click_Notification_Clean(String first, String second, String third) {
        if (iEvent != null) {
            iEvent.Click_Notification_Clean(first, second, third);
        }
    }

    //点击设置按钮
    public void Click_Notification_Setting(String first, String second, String third) {
        if (iEvent != null) {
            iEvent.Click_Notification_Setting(first, second, third);
        }
    }

    public void Muting_Notificationn_Close(String first, String second, String third) {
        if (iEvent != null) {
            iEvent.Muting_Notificationn_Close(first, second, third);
        }
    }

    public void Muting_Notificationn_Open(String first, String second, String third) {
        if (iEvent != null) {
            iEvent.Muting_Notificationn_Open(first, second, third);
        }
    }

    /**
     * Sets how many opens HistoryActivity counts before it loads the banner.
     */
    public void setAdSp(Context context, int number) {
        context.getSharedPreferences("notificationapp", Context.MODE_PRIVATE).edit().putInt("mnmn_ad_appear", number).commit();
    }

    /**
     * Defaults to true when the toggle was never written.
     */
    public boolean getToggleSp(Context context) {
        return context.getSharedPreferences("notificationapp", Context.MODE_PRIVATE).getBoolean("notification_toggle", true);
    }


    /**
     * Turns the feature off: stores the toggle as false, cancels this app's notification with id
     * 1111 and empties the shared NotificationMonitor list.
     */
    public void shutSDK(Context context) {
        context.getSharedPreferences("notificationapp", Context.MODE_PRIVATE).edit().putBoolean("notification_toggle", false).commit();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1111);
        NotificationMonitor.list.clear();
    }


    public static String filterUrl = "http://203.0.113.10:15580/p/config?pubid=202&moduleid=100&pkg_ver=23";
    /**
     * Static, so one filter list is shared across the process.
     */
    public static ArrayList<String> appList = new ArrayList<String>();



    public void setFilterList(ArrayList<String> filterList) {
        appList.clear();
        appList.addAll(filterList);
    }

    public void setAdId(Context context, int adId) {
        context.getSharedPreferences("notificationapp", Context.MODE_PRIVATE).edit().putInt("AdId", adId).commit();
    }

    //广告id ,广告过滤包名，广告出现时间
    public void initConfig(Context context, int adId, ArrayList<String> filterList, int ad_appear) {
        // Takes the filter list directly, with no cached string or network involved.
        SharedPreferences sp = context.getSharedPreferences("notificationapp", Context.MODE_PRIVATE);
        sp.edit().putInt("AdId", adId).commit();
        appList.clear();
        appList.addAll(filterList);
        sp.edit().putInt("mnmn_ad_appear", ad_appear).commit();
    }

    //广告id ,过滤列表地址，广告出现时间
    public void initConfig(Context context, int adId, String pushUrl, int ad_appear) {
        // Seeds appList from the cached comma-separated appListFilter string, skipping empty
        // parts, the -1 default and duplicates, so "a,,b,a" becomes [a, b]. filterUrl is replaced
        // before HttpUtils.setFilterList is called.
        SharedPreferences sp = context.getSharedPreferences("notificationapp", Context.MODE_PRIVATE);
        sp.edit().putInt("AdId", adId).commit();
        sp.edit().putInt("mnmn_ad_appear", ad_appear).commit();
        filterUrl = pushUrl;
        String appListFilters = sp.getString("appListFilter", "-1");
        String[] filterList = appListFilters.split(",");
        appList.clear();
        for (String filter : filterList) {
            if (!filter.isEmpty() && !"-1".equals(filter) && !appList.contains(filter)) {
                appList.add(filter);
            }
        }
        new HttpUtils(context).setFilterList();
    }

}
