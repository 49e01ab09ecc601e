/*
 * Collects the package names of the apps AppListLoader currently holds, in its order, for callers
 * that only need packages.
 */
package mobi.caldador.booster.util;

import java.util.LinkedHashSet;
import java.util.Set;

import mobi.caldador.booster.AppContext;
import mobi.caldador.booster.games.AppListLoader;
import mobi.caldador.booster.model.AppEntry;

/**
 * The packages of the booster tab's game list as last loaded.
 */
public class GameAppList {

    public static Iterable<String> getPackageNames() {
        // A LinkedHashSet drops repeated packages while keeping the order in which they were first
        // seen.
        Set<String> names = new LinkedHashSet<>();
        for (AppEntry entry : AppListLoader.getInstance(AppContext.get()).getApps()) {
            names.add(entry.appInfo.componentName.getPackageName());
        }
        return names;
    }
}
