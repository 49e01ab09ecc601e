/* Stand-in for com.gl.an.FloatingBallManager (leritas utility layer): the floating ball's state. */
package com.gl.an;

/** Whether the floating ball is shown; MyService shows it, hideBall hides it. */
public class FloatingBallManager {
    private static final FloatingBallManager INSTANCE = new FloatingBallManager();
    private volatile boolean shown;

    public static FloatingBallManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return shown;
    }

    public void showBall() {
        shown = true;
    }

    public void hideBall() {
        shown = false;
    }
}
