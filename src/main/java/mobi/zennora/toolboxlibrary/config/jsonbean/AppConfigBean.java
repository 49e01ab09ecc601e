/*
 * Holder shaped like JSON for the app's remote configuration: a version, ad ids, feature flags,
 * protocol URLs, timing intervals and rating-prompt settings, each group in its own inner class.
 * Getters fill in on first read: missing sections are created empty, and null, zero or
 * out-of-range values are replaced by built-in defaults, some of which are also written back into
 * the field. The config counts as valid only when a protocolUrl section is present. The inner
 * classes are non-static, so each group belongs to the AppConfigBean that created it.
 */
package mobi.zennora.toolboxlibrary.config.jsonbean;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

public class AppConfigBean implements BaseConfigBean{

    /**
     * Stays 1 when the data carries no version, and is reported through getVersion.
     */
    public int version=1;

    @Override
    public int getVersion() {
        return version;
    }

    public AppConfigBean.Adids adids;

    public AppConfigBean.Consts consts;

    public AppConfigBean.ProtocolUrl protocolUrl;

    public AppConfigBean.Interval interval;

    public AppConfigBean.GpScore gpScore;

    @Override
    public boolean isValid() {
        // Only the protocolUrl section is required. The other sections may be absent because their
        // getters supply defaults.
        if(protocolUrl==null){
            return false;
        }
        return true;
    }

    public AppConfigBean(){

    }

    /**
     * Each section getter creates an empty section on its first call and keeps it. Callers never
     * get null, and later calls return the same object.
     */
    public Adids getAdids() {
       if(adids==null){
           adids=new Adids();
       }
        return adids;
    }

    public Consts getConsts() {
        if(consts==null){
            consts=new Consts();
        }
        return consts;
    }

    public ProtocolUrl getProtocolUrl() {
        if(protocolUrl==null){
            protocolUrl=new ProtocolUrl();
        }
        return protocolUrl;
    }

    public Interval getInterval() {
        if(interval==null){
            interval=new Interval();
        }
        return interval;
    }

    public GpScore getGpScore() {
        if(gpScore==null){
            gpScore=new GpScore();
        }
        return gpScore;
    }


    /**
     * Ad unit ids. Each getter returns a fixed placeholder when its id was not supplied.
     */
    public class Adids{

        public String FbItemNativeId;
        public String FbBottomNativeId;

        public String ApxId;
        public String MtaId;

        public Adids(){}

        public String getFbItemNativeId() {
            return FbItemNativeId==null ? "YOUR_FB_ITEM_NATIVE_ID" : FbItemNativeId;
        }

        public String getFbBottomNativeId() {
            return FbBottomNativeId==null ? "YOUR_FB_BOTTOM_NATIVE_ID" : FbBottomNativeId;
        }

        public String getApxId() {
            return ApxId==null ? "YOUR_APX_ID" : ApxId;
        }

        public String getMtaId() {
            return MtaId==null ? "YOUR_MTA_ID" : MtaId;
        }
    }


    /**
     * Feature switches and counters. Unlike the other sections, defaults are set in the
     * constructor; they apply when the section is built that way, as the outer getter does. Values
     * from the data, including an explicit false or 0, replace them.
     */
    public class Consts{

        public boolean needResidentNotice;//是否需要一直运行的通知
        public boolean showUsageAccessSetting;

        public int checkUsageAccessCount;
        public int showUsageAccessDialogCount;
        public boolean showFastCharge;
        public boolean showClean;
        public boolean showStandby;
        public boolean showLaunchBoosting;
        public int samplingRate;//采样率，默认10%(0 - 100)
        public boolean showYellowBattery;
        public String yellowBatteryPkgName;
        public String yellowBatteryUrl;
        /**
         * Falls back to the same package name the constructor sets, which covers a null arriving
         * from the data.
         */
        public String getYellowBatteryPkgName() {
            return yellowBatteryPkgName==null ? "mobi.caldador.battery" : yellowBatteryPkgName;
        }

        public String getYellowBatteryUrl() {
            return yellowBatteryUrl==null ? "http://m.onelink.me/YOUR_ONELINK_ID" : yellowBatteryUrl;
        }

        /**
         * Any value outside 1 to 100 is replaced by 10 and stored. For example, 0 and 150 both
         * become 10, while 1 and 100 are kept.
         */
        public int getSamplingRate() {
            if(samplingRate<=0 || samplingRate>100){
                samplingRate =10;
            }
            return samplingRate;
        }

        public Consts(){
            needResidentNotice =false;
            showUsageAccessSetting =true;
            checkUsageAccessCount =3;
            showUsageAccessDialogCount=3;
            showFastCharge=true;
            showClean=false;
            showStandby=false;
            showLaunchBoosting=false;
            showYellowBattery=true;
            yellowBatteryPkgName="mobi.caldador.battery";
            yellowBatteryUrl="http://m.onelink.me/YOUR_ONELINK_ID";
        }

        public boolean isNeedResidentNotice() {
            return needResidentNotice;
        }

        public boolean isShowUsageAccessSetting() {
            return showUsageAccessSetting;
        }

        public int getCheckUsageAccessCount() {
            return checkUsageAccessCount;
        }

        public int getShowUsageAccessDialogCount() {
            return showUsageAccessDialogCount;
        }

        public boolean isShowFastCharge() {
            return showFastCharge;
        }

        public boolean isShowClean() {
            return showClean;
        }

        public boolean isShowStandby() {
            return showStandby;
        }

        public boolean isShowLaunchBoosting() {
            return showLaunchBoosting;
        }

        public boolean isShowYellowBattery() {
            return showYellowBattery;
        }
    }

    public class ProtocolUrl{

        public String serverTime;

        public String versionCheck;

        public String privacy;

        private String facebook;

        public ProtocolUrl(){}

        /**
         * Unlike the other URLs, an empty string also triggers the default here, and the default
         * is stored in the field.
         */
        public String getFacebook() {
            if(TextUtils.isEmpty(facebook)){
               facebook="https://www.facebook.com/examplepage/";
            }
            return facebook;
        }

        public String getServerTime() {
            return serverTime==null ? "http://misc.app.example/p/t" : serverTime;
        }

        /**
         * Builds the config download URL from a file name and version, ignoring the stored fields.
         * "upgrade_config.json" maps to module 99, and "app_config.json" or any other name maps to
         * 98, case-insensitively; ("upgrade_config.json", 3) gives moduleid=99&file_ver=3.
         * typeFile must be non-null.
         */
        public String getUrlConfig(String typeFile,int fileVersion){
            String configType = "98";
            if(typeFile.equalsIgnoreCase("app_config.json")){
                configType = "98";
            }else if(typeFile.equalsIgnoreCase("upgrade_config.json")){
                configType = "99";
            }
            return "http://cf.app.example/m/config?moduleid="+configType+"&file_ver="+fileVersion;
        }

        public String getPrivacy() {
            return privacy==null ? "http://misc.app.example/version/privacy" : privacy;
        }

        public String getVersionCheck() {
            return versionCheck==null ? "http://misc.app.example/version/update" : versionCheck;
        }
    }

    /**
     * Timing values in milliseconds, plus the notification and popup subsections, which are
     * created on demand.
     */
    public class Interval{

        public long checkConfig;
        public long checkVersion;

        public long updateNotification;

        public ScanerNotification notification;

        public Popup popup;

        public Interval(){}

        /**
         * Zero means unset and becomes six hours, 21,600,000 ms, which is stored. Negative values
         * pass through unchanged.
         */
        public long getCheckConfig() {
            if(checkConfig==0){
                checkConfig=TimeUnit.HOURS.toMillis(6);//默认6*3600*1000;
            }
            return checkConfig;
        }

        public long getCheckVersion() {
            if(checkVersion==0){
                checkVersion=TimeUnit.HOURS.toMillis(6);//默认 6*3600*1000;

            }
            return checkVersion;
        }

        /**
         * Zero becomes 15,000 ms and is stored.
         */
        public long getUpdateNotification() {
            if(updateNotification==0){
                updateNotification=15000;//默认 15秒 15*1000;
            }
            return updateNotification;
        }

        public ScanerNotification getNotification() {
            if(notification==null){
                notification=new ScanerNotification();
            }
            return notification;
        }

        public Popup getPopup() {
            if(popup==null){
                popup=new Popup();
            }
            return popup;
        }
    }

    /**
     * Popup switches plus separate settings for junk and app popups, created on demand like the
     * outer sections.
     */
    public class Popup{

        public boolean showDeleteApk;
        public boolean showCleanUninstallJunk;

        public AppConfigBean.PopupItem junk;
        public AppConfigBean.PopupItem app;

        public Popup(){}

        public boolean isShowDeleteApk() {
            return showDeleteApk;
        }

        public boolean isShowCleanUninstallJunk() {
            return showCleanUninstallJunk;
        }

        public AppConfigBean.PopupItem getJunk() {
            if(junk==null){
                junk=new AppConfigBean.PopupItem();
            }
            return junk;
        }

        public AppConfigBean.PopupItem getApp() {
            if(app==null){
                app=new AppConfigBean.PopupItem();
            }
            return app;
        }
    }

    public class PopupItem {

        public boolean show;
        public int size;

        public int frequency;
        public boolean onlyLauncher;
        
        public PopupItem(){}

        public boolean isShow() {
            return show;
        }

        /**
         * Zero means unset: size falls back to 30 and frequency below to 3. Neither default is
         * stored.
         */
        public int getSize() {
            return size==0 ? 30 : size;
        }

        public int getFrequency() {
            return frequency==0 ? 3 : frequency;
        }

        public boolean isOnlyLauncher() {
            return onlyLauncher;
        }
    }

    /**
     * Thresholds for scan notifications. Each zero value falls back to a default, for example
     * cpuTemp 55, appNum 20 and storagePercent 70, without storing it.
     */
    public class ScanerNotification{

        public int cpuTemp;

        public int appNum;

        public int storagePercent;

        public int newStylePercent;

        public int junkSize;

        public int boostDay;
        public int powerBoostDay;
        public int scanTimeInterval;
        public int max;

        public ScanerNotification(){}

        public int getNewStylePercent() {
            return newStylePercent==0 ? 50 : newStylePercent;
        }

        public int getJunkSize() {
            return junkSize==0 ? 500 : junkSize;
        }

        public int getAppNum() {
            return appNum==0 ? 20 : appNum;
        }

        public int getStoragePercent() {
            return storagePercent==0 ? 70 : storagePercent;
        }

        public int getCpuTemp() {
            return cpuTemp==0 ? 55 : cpuTemp;
        }

        public int getBoostDay() {
            return boostDay==0 ? 3 : boostDay;
        }

        public int getPowerBoostDay() {
            return powerBoostDay==0 ? 3 : powerBoostDay;
        }

        public int getScanTimeInterval() {
            if(scanTimeInterval==0){
                // Zero becomes 30*60*1000 = 1,800,000, which is stored and fits in an int without
                // overflow.
                scanTimeInterval=30*60*1000;
            }
            return scanTimeInterval;
        }

        public int getMax() {
            if(max==0){
                max=15;
            }
            return max;
        }
    }

    public class GpScore{

        public int check_gpScore_version_interval;
        public int[] index_gpScore_interval;

        public GpScore(){}

        public int getCheck_gpScore_version_interval() {
            return check_gpScore_version_interval==0 ? 3 : check_gpScore_version_interval;
        }

        /**
         * Default array used when none is supplied. The same instance is kept and returned, so a
         * caller that edits it changes this config.
         */
        public int[] getIndex_gpScore_interval() {
            if(index_gpScore_interval ==null){
                index_gpScore_interval =new int[]{1,2,4,8,8,8,8,8};
            }
            return index_gpScore_interval;
        }
    }
}
