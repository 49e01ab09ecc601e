/* Stand-in for the maker's task-runner library (org.tasks), not published anywhere. */
package org.tasks;

/**
 * Runs a task on a background thread of TaskRunner's pool.
 */
public class BackgroundTasks {

    public static void run(Runnable task) {
        TaskRunner.execute(task);
    }
}
