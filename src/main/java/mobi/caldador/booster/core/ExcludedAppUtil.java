/*
 * getExcluded builds a new set on every call, from the fixed system names plus this app's package
 * read through AppContext, so a caller may change the set it gets without affecting later calls.
 * getHomePackageName resolves the HOME intent each time it is asked, so a change of default
 * launcher shows up on the next call.
 */
package mobi.caldador.booster.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import mobi.caldador.booster.AppContext;

/**
 * Packages that boosting never stops: this app, the core system packages, and the launcher.
 */
public class ExcludedAppUtil {

    private static final String[] SYSTEM_PACKAGES = {"android", "com.android.systemui",
            "com.android.phone", "com.android.settings", "com.android.providers.settings",
            "com.google.android.gms", "com.android.vending", "com.android.inputmethod.latin"};

    public static Set<String> getExcluded() {
        Set<String> excluded = new HashSet<>(Arrays.asList(SYSTEM_PACKAGES));
        // Before AppContext is set, the set holds only the fixed names, without this app's
        // package.
        if (AppContext.get() != null) {
            excluded.add(AppContext.get().getPackageName());
        }
        return excluded;
    }

    /**
     * The package of the default home screen, or null when none resolves.
     */
    public static String getHomePackageName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // A missing match and a match without activity info both give null.
        if (info == null || info.activityInfo == null) {
            return null;
        }
        return info.activityInfo.packageName;
    }
}
