/*
 * The drawer hands this to SidebarCallback.setCloseAction, and onClose holds the deferred work.
 */
package mobi.caldador.booster.modules.main;

/**
 * An action queued by a drawer row, run when the drawer has closed.
 */
public interface DrawerCloseAction {
    void onClose();
}
