/* Stand-in for com.gl.an.NotificationSwitchEvent (leritas events). */
package com.gl.an;

import mobi.caldador.booster.event.BoosterEvent;

/** The leritas name of BoosterEvent; BoosterEvent's subscribers receive it. */
public class NotificationSwitchEvent extends BoosterEvent {
    public NotificationSwitchEvent(boolean value, int kind) {
        super(value, kind);
    }
}
