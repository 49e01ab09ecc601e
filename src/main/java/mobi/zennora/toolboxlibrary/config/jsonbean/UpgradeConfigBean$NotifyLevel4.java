package mobi.zennora.toolboxlibrary.config.jsonbean;

public class UpgradeConfigBean$NotifyLevel4 {

        public long[] time_global_dialog_interval;

        public long[] getTime_global_dialog_interval() {
            if(time_global_dialog_interval==null){
                // Default steps are 1, 2, 4 and 8 days, expressed in seconds.
                time_global_dialog_interval=new long[]{1*24*60*60,2*24*60*60,4*24*60*60,8*24*60*60};
            }
            return time_global_dialog_interval;
        }
}
