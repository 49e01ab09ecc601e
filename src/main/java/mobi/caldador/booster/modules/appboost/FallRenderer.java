package mobi.caldador.booster.modules.appboost;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.renderscript.RenderScriptGL;

/**
 * The fall effect behind the app boost screen. Its RenderScript graphics script can't run on this
 * host, so this plain renderer only keeps the background and the surface size; FallView's surface
 * then shows nothing of its own.
 */
public class FallRenderer {
    private int width;
    private int height;
    private Bitmap background;
    private RenderScriptGL renderScript;

    public FallRenderer(int width, int height, Bitmap background) {
        this.width = width;
        this.height = height;
        this.background = background;
    }

    public void init(RenderScriptGL renderScript, Resources resources, boolean preview) {
        this.renderScript = renderScript;
    }

    public void start() {
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void destroy() {
        background = null;
        renderScript = null;
    }
}
