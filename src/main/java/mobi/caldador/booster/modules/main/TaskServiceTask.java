/*
 * Runnable that asks TaskIntentService for a config download using the application context. An
 * exception from the request is printed rather than rethrown, so it does not reach the submitting
 * thread.
 */
package mobi.caldador.booster.modules.main;

import mobi.caldador.booster.AppContext;
import mobi.caldador.booster.service.TaskIntentService;

class TaskServiceTask implements Runnable {

    final MainActivity activity;

    TaskServiceTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            startTaskService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startTaskService() {
        TaskIntentService.requestConfigDownload(AppContext.get());
    }
}
