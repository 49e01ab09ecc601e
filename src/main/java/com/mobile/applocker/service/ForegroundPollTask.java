/*
 * TimerTask that runs one foreground-app check on the lock service each time its timer fires, on
 * the timer's thread and not the main thread.
 */
package com.mobile.applocker.service;

import java.util.TimerTask;

/**
 * One poll of the foreground app.
 */
class ForegroundPollTask extends TimerTask {
    private final AppStartService service;

    ForegroundPollTask(AppStartService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.checkForegroundApp();
    }
}
