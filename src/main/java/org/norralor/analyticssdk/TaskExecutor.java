/*
 * One shared daemon thread runs submitted tasks in submission order, so a send queued before an
 * upload request starts first.
 */
package org.norralor.analyticssdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's small tasks one after another on a background thread, in the order given.
 */
public class TaskExecutor {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "analyticssdk");
        // A daemon thread doesn't keep the process from exiting.
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
