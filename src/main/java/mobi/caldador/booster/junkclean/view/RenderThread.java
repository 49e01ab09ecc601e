/*
 * Runs the physics and drawing loop off the UI thread. In this loop the view's flags, counters and
 * world are touched only while holding the physicsWorld lock, and drawing happens after the lock
 * is released. Each pass handles a reset, then a draw request, maybe spawns one body, steps the
 * world, draws, and sleeps 16 ms. The loop ends when running is cleared or the thread is
 * interrupted.
 */
package mobi.caldador.booster.junkclean.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;

import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyType;

import java.util.ArrayList;
import java.util.List;

/**
 * WorldBodyView's render loop: handles reset and draw requests (a reset drops the falling bodies,
 * a draw request lets a new batch fall in, one body every 4 frames), steps the world and draws it
 * about 60 times a second until running is cleared.
 */
public class RenderThread extends Thread {
    private static final int BODIES_PER_DRAW = 24;

    /**
     * volatile, so a false written by another thread stops the loop at its next check.
     */
    volatile boolean running;
    private final WorldBodyView view;
    private final SurfaceHolder holder;

    public RenderThread(WorldBodyView view, SurfaceHolder holder) {
        this.view = view;
        this.holder = holder;
    }

    @Override
    public void run() {
        while (running) {
            synchronized (view.physicsWorld) {
                if (view.resetRequested) {
                    view.resetRequested = false;
                    // Setting the index to the batch size stops spawning until the next draw
                    // request.
                    view.bodyIndex = BODIES_PER_DRAW;
                    // Dynamic bodies are collected first and destroyed afterwards, so the body
                    // list is not changed while it is being walked; static bodies such as walls
                    // stay.
                    List<Body> falling = new ArrayList<>();
                    for (Body body = view.physicsWorld.getBodyList(); body != null; body = body.getNext()) {
                        if (body.getType() == BodyType.DYNAMIC) {
                            falling.add(body);
                        }
                    }
                    for (Body body : falling) {
                        view.physicsWorld.destroyBody(body);
                    }
                }
                if (view.drawRequested) {
                    view.drawRequested = false;
                    // Restarts the batch count, so 24 bodies fall again even if the last batch had
                    // not finished.
                    view.bodyIndex = 0;
                }
                // One body every 4th frame means 24 bodies take 96 frames, about 1.5 s at 16 ms
                // each; the surface must be wider than 40 px before any body is placed.
                if (view.bodyIndex < BODIES_PER_DRAW && view.frameCount % 4 == 0 && view.surfaceWidth > 40) {
                    spawn();
                    view.bodyIndex++;
                }
                view.frameCount++;
                view.stepWorld();
            }
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    // Clears to transparent so the previous frame's bodies do not remain.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    view.drawBodies(canvas);
                } finally {
                    // Posting in finally releases the canvas even if drawing throws, so the
                    // surface is not left locked.
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                // An interrupt ends the loop.
                running = false;
            }
        }
    }

    private void spawn() {
        // Size ranges from 10 to 23 px.
        float size = 10 + view.random.nextInt(14);
        // For a ball of radius size, x runs from 10+size to width−11−size, so its edges stay at
        // least 10 px from each side; for example, width 400 and size 10 give 20 to 379.
        float x = 10 + size + view.random.nextInt(view.surfaceWidth - 20 - (int) size * 2);
        if (view.drawPolygon) {
            view.createBoxBody(x, 0, size * 2, size * 2, 0.3f, false);
        } else {
            // Setting y equal to the radius puts the ball's top at the upper edge.
            view.createCircleBody(x, size, size, false);
        }
    }
}
