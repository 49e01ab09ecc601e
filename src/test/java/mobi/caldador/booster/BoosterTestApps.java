/*
 * Supplies test input for the booster screens under Robolectric. install registers a fake
 * launchable app in the shadow package manager, and refusingAddView wraps a window manager so that
 * adding overlays fails. waitFor steps the main looper until a condition holds, giving threads
 * that load in the background real time to finish and then running what they posted.
 */
package mobi.caldador.booster;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.WindowManager;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test input for the booster screens: launchable apps installed in the test's package manager,
 * waiting for the screens' background tasks, and a window manager without the overlay permission.
 */
public class BoosterTestApps {

    /**
     * Installs pkg with one launcher activity pkg.Main labelled label; a game when game is true.
     */
    public static ComponentName install(Context context, String pkg, String label, boolean game) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.nonLocalizedLabel = label;
        // Sets both the flag and the category, so the app reads as a game whichever of the two the
        // code under test checks.
        if (game) {
            app.flags |= ApplicationInfo.FLAG_IS_GAME;
            app.category = ApplicationInfo.CATEGORY_GAME;
        }
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.nonLocalizedLabel = label;
        // The activity and the package share one ApplicationInfo, so the label and the game
        // marking agree wherever they are read.
        activity.applicationInfo = app;
        activity.exported = true;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addOrUpdateActivity(activity);
        ComponentName component = new ComponentName(pkg, activity.name);
        // This MAIN plus LAUNCHER filter is what makes queries for launchable apps return the
        // activity; without it the package is installed but no screen lists it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
        return component;
    }

    /**
     * Hands every call on to real, except addView, which it refuses as without the overlay
     * permission.
     */
    public static WindowManager refusingAddView(WindowManager real) {
        // The handler matches on the method name alone, so every addView overload is refused,
        // while removeView, updateViewLayout and the rest still reach real.
        return (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(), new Class<?>[]{WindowManager.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("addView")) {
                        throw new WindowManager.BadTokenException("permission denied for window type");
                    }
                    return method.invoke(real, args);
                });
    }

    /**
     * Runs the main looper, 50 ms of its clock at a time, until done is true (background tasks
     * post their results there; delayed steps need the clock to move).
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // The 15 s limit is wall-clock time, while each round moves the looper clock on by 50 ms.
        // A step delayed 500 ms therefore runs by the tenth round, however fast the machine is.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The short real sleep gives background threads time to post before the next round.
            Thread.sleep(20);
        }
    }
}
