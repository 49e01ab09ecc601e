/*
 * Returns the storage paths DeviceScanner.getPaths gives for the application context with true, so
 * callers need no Context of their own.
 */
package mobi.caldador.booster.util;

import java.util.List;

import mobi.caldador.booster.AppContext;
import mobi.caldador.booster.core.DeviceScanner;

/**
 * The storage volumes the app can reach, for the service's storage totals.
 */
public class StoragePaths {

    public static List<String> getPaths() {
        return DeviceScanner.getPaths(AppContext.get(), true);
    }
}
