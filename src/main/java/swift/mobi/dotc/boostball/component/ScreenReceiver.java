/*
 * Listens for screen-off, unlock and three custom actions, and keeps
 * BoostBallService.autoCleanStatus in step with them. On unlock it runs the auto clean at once, or
 * posts cleanRunnable on the service handler for 1000 ms when charging. Every path that posts or
 * holds back a clean calls cancelCleanRunnable first. The receiver and the service share
 * autoCleanStatus, handler and cleanRunnable.
 */
package swift.mobi.dotc.boostball.component;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import swift.mobi.dotc.boostball.manager.BoostStateManager;

/**
 * The service's screen and charge-screen events: status 0 after a lock arms the next unlock's
 * clean, 1 (lock screen killed) and 2 (charge screen showing) hold it.
 */
public class ScreenReceiver extends BroadcastReceiver {
    private final BoostBallService service;

    public ScreenReceiver(BoostBallService service) {
        this.service = service;
    }

    private boolean isLocked() {
        // The check uses the keyguard's restricted-input mode, so a screen that goes off without a
        // lock does not count.
        return ((KeyguardManager) service.context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // String.valueOf turns a null action into the text "null", which matches no branch. The
        // receiver then does nothing instead of throwing.
        String action = String.valueOf(intent.getAction());
        if (action.equals(Intent.ACTION_SCREEN_OFF) && isLocked()) {
            service.autoCleanStatus = 0;
            // The close is only reported when the ball was on screen at the moment of locking.
            if (BoostStateManager.getInstance(service.context).isShowingBoostBall()) {
                service.reportScreenLockedClose();
            }
        } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            service.cancelCleanRunnable();
            // When charging, the clean is posted after 1000 ms. Otherwise it runs right away on
            // this thread.
            if (BoostBallService.isCharging(service.context)) {
                service.handler.postDelayed(service.cleanRunnable, 1000);
            } else {
                service.executeAutoClean();
            }
        } else if (action.equals("kill_systemlockscreen_action")) {
            service.cancelCleanRunnable();
            service.autoCleanStatus = 1;
        } else if (action.equals("dismiss_batterybooster_action")) {
            // The delayed clean is posted again only if the charge screen had been shown (status
            // 2), the device is unlocked and the ball is not on screen.
            if (service.autoCleanStatus == 2 && !isLocked() && !BoostStateManager.getInstance(service.context).isShowingBoostBall()) {
                service.cancelCleanRunnable();
                service.handler.postDelayed(service.cleanRunnable, 1000);
            }
            // The status goes back to 0 on every dismiss, whether or not a clean was posted.
            service.autoCleanStatus = 0;
        } else if (action.equals("show_batterybooster_action")) {
            service.cancelCleanRunnable();
            service.autoCleanStatus = 2;
        }
    }
}
