package mobi.zennora.toolboxlibrary.config.jsonbean;

public class UpgradeConfigBean$Notify {

        public int level;

        public UpgradeConfigBean$NotifyLevel2 level2;
        public UpgradeConfigBean$NotifyLevel3 level3;
        public UpgradeConfigBean$NotifyLevel4 level4;

        /**
         * Zero means unset and falls back to level 1. Levels 2 to 4 each have their own section,
         * created on first access and stored.
         */
        public int getLevel() {
            return level==0 ? 1 : level;
        }

        public UpgradeConfigBean$NotifyLevel2 getLevel2() {
            if(level2==null){
                level2=new UpgradeConfigBean$NotifyLevel2();
            }
            return level2;
        }

        public UpgradeConfigBean$NotifyLevel3 getLevel3() {
            if(level3==null){
                level3=new UpgradeConfigBean$NotifyLevel3();
            }
            return level3;
        }

        public UpgradeConfigBean$NotifyLevel4 getLevel4() {
            if(level4==null){
                level4=new UpgradeConfigBean$NotifyLevel4();
            }
            return level4;
        }
}
