/*
 * Gives the package receiver a subclass and one shared instance of the core selected-app manager.
 */
package mobi.caldador.booster.engine.apps;

/**
 * core.apps.SelectedAppManager under the name the package receiver uses.
 */
public class SelectedAppManager extends mobi.caldador.booster.core.apps.SelectedAppManager {
    public static final SelectedAppManager instance = new SelectedAppManager();
}
