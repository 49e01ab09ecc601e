/*
 * Carries one Bitmap to its subscriber; the event keeps the reference it was given.
 */
package mobi.caldador.booster.event;

import android.graphics.Bitmap;

/**
 * The blurred screen capture that the app boost screen shows behind the app; posted sticky.
 */
public class BlurredBitmapEvent {
    public final Bitmap bitmap;

    public BlurredBitmapEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
