/*
 * Common exit of the full-screen ad screen, run by the handler on timeout or directly by
 * FullScreenLoadCallback; the null check covers an animation not yet set.
 */
package mobi.zennora.adlibrary.nativead.view;

/**
 * Ends the full-screen ad screen when no ad came in time, or when the load failed: stops the
 * loading animation and finishes the activity.
 */
class FullScreenTimeoutTask implements Runnable {
    private final FullScreenAdActivity activity;

    FullScreenTimeoutTask(FullScreenAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.loadingAnimation != null) {
            activity.loadingAnimation.stop();
        }
        activity.finish();
    }
}
