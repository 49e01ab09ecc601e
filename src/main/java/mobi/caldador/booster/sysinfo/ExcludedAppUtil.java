/*
 * Gives two superclass helpers the names the service calls, with no logic of their own.
 */
package mobi.caldador.booster.sysinfo;

import android.content.Context;

import java.util.Set;

/**
 * The excluded-apps list under the names the service uses; core.ExcludedAppUtil holds it.
 */
public class ExcludedAppUtil extends mobi.caldador.booster.core.ExcludedAppUtil {

    public static Set<String> getExcludedPackages() {
        return getExcluded();
    }

    public static String getLauncherPackage(Context context) {
        return getHomePackageName(context);
    }
}
