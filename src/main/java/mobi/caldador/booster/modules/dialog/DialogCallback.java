/*
 * At most one of these runs per dialog, after its overlay is removed.
 */
package mobi.caldador.booster.modules.dialog;

/**
 * The two buttons of a {@link DialogBuilder} dialog.
 */
public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
