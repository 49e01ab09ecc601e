/*
 * Common exit of the ad dialog, run by the handler on timeout or directly by AdLoadCallback; the
 * null check covers an animation not yet set.
 */
package mobi.zennora.adlibrary.nativead.view;

/**
 * Ends the ad dialog when no ad came in time, or when the load failed: stops the loading
 * animation and finishes the activity.
 */
class LoadTimeoutTask implements Runnable {
    private final AdDialogActivity activity;

    LoadTimeoutTask(AdDialogActivity activity) {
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
