package mobi.zennora.toolboxlibrary.config.jsonbean;

public class UpgradeConfigBean$NotifyLevel3 {

        public long time_notification_start;
        public long[] time_entry_app_interval;
        public long[] time_notification_interval;

        public long[] getTime_entry_app_interval() {
            if(time_entry_app_interval==null){
                // Both interval arrays default to 1, 2, 4 and 8 days in seconds.
                time_entry_app_interval=new long[]{1*24*60*60,2*24*60*60,4*24*60*60,8*24*60*60};
            }
            return time_entry_app_interval;
        }

        public long[] getTime_notification_interval() {
            if(time_notification_interval==null){
                time_notification_interval=new long[]{1*24*60*60,2*24*60*60,4*24*60*60,8*24*60*60};
            }
            return time_notification_interval;
        }

        public long getTime_notification_start() {
            // Zero means unset. 72,000 seconds is 20 h.
            return time_notification_start==0 ? 72000 : time_notification_start;
        }
}
