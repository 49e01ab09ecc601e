/*
 * Keeps the renderer's call shape (construct, init, start, resize, destroy) with empty bodies, so
 * callers can make these calls in any order and nothing is drawn or allocated.
 */
package mobi.caldador.booster.modules.appboost;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.renderscript.RenderScriptGL;

/**
 * The fall effect behind the app boost screen. Its RenderScript graphics script can't run on this
 * host, so this plain renderer draws nothing; FallView's surface then shows nothing of its own.
 */
public class FallRenderer {

    public FallRenderer(int width, int height, Bitmap background) {
    }

    public void init(RenderScriptGL renderScript, Resources resources, boolean preview) {
    }

    public void start() {
    }

    public void resize(int width, int height) {
    }

    public void destroy() {
    }
}
