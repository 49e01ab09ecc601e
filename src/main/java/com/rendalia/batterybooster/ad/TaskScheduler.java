/*
 * Wraps a ScheduledThreadPoolExecutor whose threads all carry the given name and are daemons, so
 * they do not keep the process's JVM from exiting.
 */
package com.rendalia.batterybooster.ad;

import android.os.Handler;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs ScheduledTasks once or periodically on a small pool of named daemon threads.
 */
public class TaskScheduler {
    private final ScheduledThreadPoolExecutor executor;

    public TaskScheduler(final String name, int threads) {
        executor = new ScheduledThreadPoolExecutor(threads, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name);
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    /**
     * This form leaves the task's handler as it is: results go to whatever handler the task last
     * had, or to the main thread if it never had one.
     */
    public void schedule(ScheduledTask<?> task, long delayMs) {
        executor.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }

    public void schedule(ScheduledTask<?> task, long delayMs, long periodMs, Handler handler) {
        // The handler is stored on the task itself, so scheduling one task twice keeps only the
        // last handler given.
        task.handler = handler;
        // At a fixed rate, a run that throws cancels every later run, as
        // ScheduledThreadPoolExecutor does.
        executor.scheduleAtFixedRate(task, delayMs, periodMs, TimeUnit.MILLISECONDS);
    }
}
