/*
 * Immutable message pairing an on/off value with a kind that names which notification switch
 * changed.
 */
package mobi.caldador.booster.event;

/**
 * A notification switch changed: kind 1 the prompts, kind 2 the resident notice; value is on/off.
 */
public class BoosterEvent {
    public final boolean value;
    public final int kind;

    public BoosterEvent(boolean value, int kind) {
        this.value = value;
        this.kind = kind;
    }
}
