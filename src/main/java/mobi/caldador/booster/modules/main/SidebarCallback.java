/*
 * Receives each DrawerCloseAction that a drawer row queues.
 */
package mobi.caldador.booster.modules.main;

/**
 * Host of the drawer: takes an action to run once the drawer has closed.
 */
public interface SidebarCallback {
    void setCloseAction(DrawerCloseAction action);
}
