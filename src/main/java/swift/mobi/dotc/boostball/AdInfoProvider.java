/*
 * Holds one shared AdInfo with the app key and ad slot ids for the older boost ball, and reports
 * scheduling as never restricted.
 */
package swift.mobi.dotc.boostball;

/**
 * The ad keys of the older boost ball, the same slot as the current one.
 */
public class AdInfoProvider {
    private static final AdInfo AD_INFO = new AdInfo();

    /** The app key and ad slots. */
    public static class AdInfo {
        public String appKey = "default";
        /**
         * This initializer runs once, when AD_INFO is built at class load, so a later change to
         * BoostBallConfig's ad id is not seen here.
         */
        public String autoCleanAdId = mobi.melvono.boostball.BoostBallConfig.getAdInfo().adId;
        public String extraAdId;
    }

    public static AdInfo getAdInfo() {
        return AD_INFO;
    }

    public static boolean isScheduleRestricted() {
        return false;
    }
}
