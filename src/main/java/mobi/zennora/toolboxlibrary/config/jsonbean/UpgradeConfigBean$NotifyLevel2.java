package mobi.zennora.toolboxlibrary.config.jsonbean;

public class UpgradeConfigBean$NotifyLevel2 {

        public long[] time_entry_app_interval;

        public long[] getTime_entry_app_interval() {
            if(time_entry_app_interval==null){
                // Defaults double each step: 86,400, 172,800, 345,600 and 691,200 seconds, that is
                // 1, 2, 4 and 8 days.
                time_entry_app_interval=new long[]{1*24*60*60,2*24*60*60,4*24*60*60,8*24*60*60};
            }
            return time_entry_app_interval;
        }
}
