/*
 * Hosts a RenderScript GL surface on which a FallRenderer draws over a background bitmap.
 * surfaceCreated makes the RenderScriptGL context once. surfaceChanged attaches the surface to it
 * and either creates the renderer or resizes the existing one. Detaching from the window releases
 * both, so setBackground must come before the first surfaceChanged.
 */
package mobi.caldador.booster.modules.appboost;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.RSSurfaceView;
import android.renderscript.RenderScript;
import android.renderscript.RenderScriptGL;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class FallView extends RSSurfaceView{

    private FallRenderer renderer;
    private Bitmap background;
    private RenderScriptGL renderScript;

    public FallView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public FallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);

    }

    public void setBackground(Bitmap background) {
        this.background = background;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        super.surfaceChanged(holder,format,w,h);
        if(renderScript != null){
            renderScript.setSurface(holder,w,h);
        }
        if(renderer == null){
            // The bitmap is read only here, so a later setBackground call does not reach a
            // renderer that already exists.
            renderer = new FallRenderer(w, h, background);
            try{
                renderer.init(renderScript, getResources(), false);
            }catch (Exception e){
                e.printStackTrace();
                // Clearing the renderer after a failed init means the next surfaceChanged tries to
                // create it again instead of resizing.
                renderer = null;
                return;
            }
            renderer.start();
        }else{
            renderer.resize(w,h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        // Every touch is consumed, so no touch reaches views behind this surface.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        RenderScriptGL.SurfaceConfig sc = new RenderScriptGL.SurfaceConfig();
        if(renderScript == null){
            renderScript = this.createRenderScriptGL(sc);
        }
        renderScript.setPriority(RenderScript.Priority.LOW);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseResources();
    }


    public void releaseResources(){
        if(renderer != null){
            // The renderer is destroyed while the context it was initialised with still exists;
            // the null checks make repeated calls do nothing.
            renderer.destroy();
            renderer = null;
        }
        if(renderScript != null){
            renderScript.setSurface(null,0,0);
            renderScript.destroy();
            renderScript = null;
        }
    }
}
