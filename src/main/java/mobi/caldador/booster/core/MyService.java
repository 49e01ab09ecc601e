/*
 * A started, unbound service whose only command opens the floating ball. Its static side keeps the
 * current clean-rule file in a volatile field: reloadCleanRule refreshes it and refreshDebugInfo
 * writes it to the log.
 */
package mobi.caldador.booster.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.gl.an.AppPrefs;
import com.gl.an.CleanRuleFiles;
import com.gl.an.FloatingBallManager;

import java.io.File;
import java.io.IOException;

import mobi.caldador.booster.AppContext;
import mobi.caldador.booster.AppLog;

/**
 * The leritas background service: shows the floating ball when started with
 * ACTION_OPEN_FLOATING_BALL, and holds the clean rules in use.
 */
public class MyService extends Service {

    /**
     * volatile, so a file stored on one thread is seen by reads on another; null until
     * reloadCleanRule first succeeds.
     */
    private static volatile File cleanRule;

    /** Takes the current clean-rule file in use. */
    public static void reloadCleanRule() {
        try {
            cleanRule = CleanRuleFiles.getCurrentRuleFile(AppContext.get());
        } catch (IOException e) {
            AppLog.log("MyService", e);
        }
    }

    /** Logs the debug state: debug mode and the clean rules in use. */
    public static void refreshDebugInfo(Context context) {
        // Defaults apply when the keys are unset, and cleanRule prints as null before the first
        // successful reload.
        AppLog.debug("MyService", "debug " + AppPrefs.getBoolean("debug_mode_enabled", false)
                + " cleanRule " + AppPrefs.getInt("cleanRule_current_version", 20170223) + " " + cleanRule);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or any other action, does nothing.
        if (intent != null && "ACTION_OPEN_FLOATING_BALL".equals(intent.getAction())) {
            FloatingBallManager.getInstance().showBall();
        }
        // If the process is killed, the system does not restart this service until it is started
        // again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
