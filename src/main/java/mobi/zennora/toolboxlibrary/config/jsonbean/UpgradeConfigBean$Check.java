package mobi.zennora.toolboxlibrary.config.jsonbean;

public class UpgradeConfigBean$Check {

        /**
         * 默认12h
         */
        public long time_backgroud_interval;
        /**
         * 默认60s
         */
        public long time_connected_delay;

        public long getTime_backgroud_interval() {
            // Zero means unset. 12*60*60 = 43,200 seconds, which is 12 h.
            return time_backgroud_interval==0 ? 12*60*60 : time_backgroud_interval;
        }

        public long getTime_connected_delay() {
            return time_connected_delay==0 ? 60 : time_connected_delay;
        }
}
