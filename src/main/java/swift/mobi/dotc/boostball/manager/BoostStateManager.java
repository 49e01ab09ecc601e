/*
 * Process-wide singleton that maps the older state-manager calls onto BoostBallManager. Every
 * method forwards to the one manager taken when the instance is first built.
 */
package swift.mobi.dotc.boostball.manager;

import android.content.Context;

import mobi.melvono.boostball.manager.BoostBallManager;

/**
 * The older names of the clean window's manager; the one window is BoostBallManager's.
 */
public class BoostStateManager {
    private static BoostStateManager instance;
    private final BoostBallManager manager;

    private BoostStateManager(Context context) {
        manager = BoostBallManager.getInstance(context);
    }

    /**
     * The method is synchronized so two first calls build only one instance. Only the first
     * caller's context is used, and later contexts are ignored.
     */
    public static synchronized BoostStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new BoostStateManager(context);
        }
        return instance;
    }

    public void dismiss() {
        manager.hideWindow();
    }

    public int getState() {
        // The state is whatever command the manager currently holds.
        return manager.getCommand();
    }

    public boolean isAdLoaded() {
        // "Ad loaded" is read from the manager's window flag.
        return manager.hasWindowFlag();
    }

    public boolean isShowingBoostBall() {
        return manager.isShowing();
    }

    public void showCleanWindow(Context context, int memoryPercent, int memoryMb, int type) {
        // This context is the caller's, passed on unchanged, unlike the one stored when the
        // singleton was built.
        manager.showCleanWindow(context, memoryPercent, memoryMb, type);
    }
}
