/*
 * Stops an app in two tiers. cool() runs am force-stop as root through su and waits for it to
 * exit. When su is missing, exits non-zero or the wait is interrupted, it falls through to
 * restore(), which only kills the package's background processes.
 */
package mobi.caldador.booster.engine;

import android.app.ActivityManager;
import android.content.Context;

import java.io.IOException;

import mobi.caldador.booster.AppContext;

/**
 * Stops the apps that heat the CPU: cool() force-stops one through a root shell, restore() asks
 * the system to kill its background processes (no root needed).
 */
public class AppCooler {

    public static void cool(String packageName) {
        try {
            Process su = Runtime.getRuntime().exec(new String[]{"su", "-c", "am force-stop " + packageName});
            if (su.waitFor() == 0) {
                return;
            }
        } catch (IOException e) {
            // No su binary: fall back to the unprivileged kill.
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller, then still falls back to restore().
            Thread.currentThread().interrupt();
        }
        restore(packageName);
    }

    public static void restore(String packageName) {
        ActivityManager am = (ActivityManager) AppContext.get().getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(packageName);
    }
}
