/*
 * A single callback that delivers a bitmap, an int width and a Bundle of extras.
 */
package mobi.caldador.booster.util.shortcut;

import android.graphics.Bitmap;
import android.os.Bundle;

/**
 * Receives the icon a ShortcutTask made.
 */
public interface ShortcutCallback {
    void onBitmapLoaded(Bitmap bitmap, int width, Bundle extras);
}
