/*
 * A Gson-mapped description of an offered release; versionCode turns the version string into the
 * number compared with the installed one.
 */
package mobi.caldador.booster.upgrade;

/**
 * The version the version URL offers: its code, the APK's URL and MD5, whether it goes through
 * the store page (from), and the dialog's title and message.
 */
public class VersionInfo {
    /**
     * Public and named like the JSON keys, since Gson fills them by field name.
     */
    public String version;
    public String url;
    public String md5;
    public boolean from;
    public String hometitle;
    public String homemessage;

    /** The version code, or 0 when version isn't a number. */
    public int versionCode() {
        try {
            return Integer.parseInt(version);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "VersionInfo{" + version + ", from=" + from + ", " + url + "}";
    }
}
