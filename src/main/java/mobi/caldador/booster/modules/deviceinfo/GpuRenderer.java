/*
 * Serves only to read the GL renderer and vendor strings: onSurfaceCreated stores them in the
 * activity's fields and sends message 2 to its handler, and no frame is ever drawn.
 */
package mobi.caldador.booster.modules.deviceinfo;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Reads the GPU's renderer and vendor strings once the GL surface exists, and tells the screen
 * (message 2).
 */
public class GpuRenderer implements GLSurfaceView.Renderer {
    private final DeviceInfoActivity activity;

    public GpuRenderer(DeviceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // This runs on the GL thread, so the values are written off the main thread, and the
        // message is the only signal that they are ready.
        activity.gpuVersion = gl.glGetString(GL10.GL_RENDERER);
        activity.gpuOem = gl.glGetString(GL10.GL_VENDOR);
        activity.handler.sendEmptyMessage(2);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
