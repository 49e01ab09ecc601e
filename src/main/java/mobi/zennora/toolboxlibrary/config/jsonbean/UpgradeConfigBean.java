/*
 * Holder shaped like JSON for the upgrade-prompt configuration: a version, notification settings
 * split into a level and per-level interval lists, and background-check timing. Getters create
 * missing sections on demand and replace zero or null values with defaults. The defaults use
 * seconds, matching the 12h and 60s notes on Check. Unlike AppConfigBean, the nested classes are
 * static and need no enclosing instance.
 */
package mobi.zennora.toolboxlibrary.config.jsonbean;

public class UpgradeConfigBean implements BaseConfigBean {

    public int version=1;

    @Override
    public int getVersion() {
        return version;
    }

    public Notify notify;
    public Check check;

    public UpgradeConfigBean(){}

    @Override
    public boolean isValid() {
        // Valid only when both sections are present. Calling getNotify or getCheck on a missing
        // section creates it, after which this check passes for that section.
        return notify != null && check != null;
    }

    public Notify getNotify() {
        if(notify==null){
            notify=new Notify();
        }
        return notify;
    }

    public Check getCheck() {
        if(check==null){
            check=new Check();
        }
        return check;
    }

    public static class Notify {

        public int level;

        public NotifyLevel2 level2;
        public NotifyLevel3 level3;
        public NotifyLevel4 level4;

        public int getLevel() {
            // Zero is read as level 1; the default is not stored.
            return level==0 ? 1 : level;
        }

        public NotifyLevel2 getLevel2() {
            if(level2==null){
                level2=new NotifyLevel2();
            }
            return level2;
        }

        public NotifyLevel3 getLevel3() {
            if(level3==null){
                level3=new NotifyLevel3();
            }
            return level3;
        }

        public NotifyLevel4 getLevel4() {
            if(level4==null){
                level4=new NotifyLevel4();
            }
            return level4;
        }
    }

    public static class NotifyLevel2 {

        public long[] time_entry_app_interval;

        public long[] getTime_entry_app_interval() {
            if(time_entry_app_interval==null){
                // Default back-off of 1, 2, 4 and 8 days, each written as 86,400 seconds times the
                // day count. The array is stored and shared with callers.
                time_entry_app_interval=new long[]{1*24*60*60,2*24*60*60,4*24*60*60,8*24*60*60};
            }
            return time_entry_app_interval;
        }
    }

    public static class NotifyLevel3 {

        public long time_notification_start;
        public long[] time_entry_app_interval;
        public long[] time_notification_interval;

        public long[] getTime_entry_app_interval() {
            if(time_entry_app_interval==null){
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
            // Zero falls back to 72,000, which is 20 hours in seconds.
            return time_notification_start==0 ? 72000 : time_notification_start;
        }
    }

    public static class NotifyLevel4 {

        public long[] time_global_dialog_interval;

        public long[] getTime_global_dialog_interval() {
            if(time_global_dialog_interval==null){
                time_global_dialog_interval=new long[]{1*24*60*60,2*24*60*60,4*24*60*60,8*24*60*60};
            }
            return time_global_dialog_interval;
        }
    }

    public static class Check {

        /**
         * 默认12h
         */
        public long time_backgroud_interval;
        /**
         * 默认60s
         */
        public long time_connected_delay;

        public long getTime_backgroud_interval() {
            // Zero falls back to 43,200 seconds, the 12 hours the field note gives. The delay
            // getter below likewise falls back to 60 seconds.
            return time_backgroud_interval==0 ? 12*60*60 : time_backgroud_interval;
        }

        public long getTime_connected_delay() {
            return time_connected_delay==0 ? 60 : time_connected_delay;
        }
    }
}
