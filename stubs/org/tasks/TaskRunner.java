/* Stand-in for the maker's task-runner library (org.tasks), not published anywhere. */
package org.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Runs tasks on a shared pool of background threads. The other runner names (BackgroundTasks,
 * org.toolkit.TaskRunner, org.async.TaskExecutor) hand their tasks to this pool.
 */
public class TaskRunner {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TaskRunner-" + (++count));
            thread.setDaemon(true);
            return thread;
        }
    });

    public static Future<?> submit(Runnable task) {
        return POOL.submit(task);
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
