/* Stand-in for the maker's async helper library (org.async), not published anywhere. */
package org.async;

import org.tasks.TaskRunner;

/**
 * Runs a task on a background thread of TaskRunner's pool.
 */
public class TaskExecutor {

    public static void execute(Runnable task) {
        TaskRunner.execute(task);
    }
}
