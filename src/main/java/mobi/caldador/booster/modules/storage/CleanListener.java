/*
 * Has one method per button, and the caller picks which one to call.
 */
package mobi.caldador.booster.modules.storage;

/**
 * The junk dialog's clean and cancel buttons.
 */
public interface CleanListener {
    void onClean();

    void onCancel();
}
