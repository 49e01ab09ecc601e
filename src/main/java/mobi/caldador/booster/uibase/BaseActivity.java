/*
 * Records the pause state in the lifecycle callbacks for callers to query.
 */
package mobi.caldador.booster.uibase;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's toolbar screens: a log tag and the paused / closed state.
 */
public class BaseActivity extends AppCompatActivity {
    protected String tag = getClass().getSimpleName();
    /**
     * False until the first onPause; each change is made after the super call returns.
     */
    private boolean paused;

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isActivityClosed() {
        // isDestroyed needs API level 17 or later.
        return isFinishing() || isDestroyed();
    }
}
