/* Stand-in for the APX native ad SDK's raw ad (nativesdk.ad.adsdk.b.a.a, obfuscated name b). */
package nativesdk.ad.adsdk.b.a.a;

import java.util.List;

/**
 * One raw ad as the SDK delivers it; the stand-in never delivers any.
 */
public class b {
    /** Campaign id. */
    public String a;
    /** Payout. */
    public String b;
    /** Package name. */
    public String c;
    /** Title. */
    public String d;
    /** Description. */
    public String e;
    /** Click URL. */
    public String f;
    /** Icon URL. */
    public String g;
    /** Category. */
    public String h;
    /** Rating. */
    public String i;
    /** Review count. */
    public String j;
    /** Install count. */
    public String k;
    /** Size. */
    public String l;
    /** Creatives. */
    public Creatives m;

    /** The ad's creatives; a holds their image URLs. */
    public static class Creatives {
        public List<String> a;
    }
}
