/*
 * Single callback; the flag says whether the edit tab should be enabled.
 */
package mobi.caldador.booster.junkclean;

/**
 * Told by the junk list when the selection changes, so the screen can recount its total.
 */
public interface JunkCleanListener {
    void updateTotalSize(boolean enableEditTab);
}
