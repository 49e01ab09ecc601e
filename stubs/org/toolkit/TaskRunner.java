/* Stand-in for the maker's toolkit library (org.toolkit), not published anywhere. */
package org.toolkit;

/**
 * Runs a task on a background thread of org.tasks.TaskRunner's pool.
 */
public class TaskRunner {

    public static void execute(Runnable task) {
        org.tasks.TaskRunner.execute(task);
    }
}
