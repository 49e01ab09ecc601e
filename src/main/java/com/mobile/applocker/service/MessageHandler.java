/*
 * Handler on the main looper that carries the lock service's overlay work, so that checks made off
 * the main thread, such as the timer poll, change views on the right thread.
 */
package com.mobile.applocker.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The lock service's main-thread messages: 1 the user left for another app (the overlay goes),
 * 3 remove the overlay, 4 a locked app is in front (Bundle "pkgName"): lock it unless blocked or
 * already locked.
 */
class MessageHandler extends Handler {
    /**
     * Held weakly so that queued messages don't keep a stopped service alive; handleMessage drops
     * messages once the service is gone.
     */
    private final WeakReference<AppStartService> serviceRef;

    MessageHandler(AppStartService service) {
        super(Looper.getMainLooper());
        this.serviceRef = new WeakReference<>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        AppStartService service = serviceRef.get();
        if (service == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                service.hideOverlay();
                break;
            case 3:
                service.removeTopView();
                break;
            case 4:
                String pkgName = msg.getData().getString("pkgName");
                // Skipped while the service reports itself blocked, when the extra is missing, or
                // when the package is already the current one, so an app that is already covered
                // by the overlay isn't locked a second time.
                if (!service.isBlocked() && pkgName != null && !pkgName.equals(service.currentPkg)) {
                    service.startLockScreen(pkgName);
                }
                break;
            default:
                break;
        }
    }
}
