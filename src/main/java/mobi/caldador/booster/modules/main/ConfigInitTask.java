/*
 * Runnable that initializes ConfigManager and then loads configuration through ConfigLoader, both
 * with the application context. Any exception is printed, not rethrown, so it does not escape to
 * the thread running the task.
 */
package mobi.caldador.booster.modules.main;

import mobi.zennora.toolboxlibrary.config.ConfigLoader;
import mobi.zennora.toolboxlibrary.config.ConfigManager;
import mobi.caldador.booster.AppContext;

class ConfigInitTask implements Runnable {

    final MainActivity activity;

    ConfigInitTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ConfigManager.init(AppContext.get());
            ConfigLoader.load(AppContext.get());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
