/*
 * Called with no arguments when the boost button is pressed.
 */
package mobi.caldador.booster.modules.storage;

/**
 * The junk dialog's boost button.
 */
public interface BoostListener {
    void onBoost();
}
