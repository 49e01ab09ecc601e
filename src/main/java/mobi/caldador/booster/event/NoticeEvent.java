/*
 * Adds only a constructor: open becomes value and which becomes kind.
 */
package mobi.caldador.booster.event;

/**
 * The settings screen's name for BoosterEvent; subscribers of BoosterEvent receive it.
 */
public class NoticeEvent extends BoosterEvent {

    public NoticeEvent(boolean open, int which) {
        super(open, which);
    }
}
