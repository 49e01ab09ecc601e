/*
 * Runs a JBox2D world with downward gravity on a SurfaceView and keeps drawable shapes in step
 * with its bodies. Bodies are created from pixel sizes and positions, converted at 120 pixels per
 * meter. Each body's m_userData holds a PolygonBody or CircleBody with the pixel values used for
 * drawing. stepWorld advances the simulation and copies positions back into those shapes, and
 * drawBodies paints them while holding the world's lock. Creating the surface builds the walls
 * from the view size and starts a RenderThread; surfaceDestroyed and stopRendering clear its
 * running flag.
 */
package mobi.caldador.booster.junkclean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Random;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class WorldBodyView extends SurfaceView implements SurfaceHolder.Callback {

    int frameCount = 0;

    /**
     * Scale between screen pixels and physics meters; for example, 240 px is 2 m.
     */
    private final float pixelsPerMeter = 120;
    Paint paint;

    int surfaceWidth;
    int surfaceHeight;

    /**
     * Each step call advances 1/60 s, with 10 velocity and 8 position iterations.
     */
    float timeStep = 1.0f / 60.0f;
    int velocityIterations = 10;
    int positionIterations = 8;
    World physicsWorld;

    Random random = null;
    boolean resetRequested = false;



    boolean drawPolygon = false;
    int bodyIndex = 0;
    RenderThread renderThread;
    boolean drawRequested = false;

    public WorldBodyView(Context context) {
        this(context, null);
    }

    public WorldBodyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorldBodyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Gravity of +10 on y points down the screen, because pixel y grows downward.
        physicsWorld = new World(new Vec2(0.0f, 10.f), true);

        paint = new Paint();
        paint.setAntiAlias(true);

        random = new Random();

        getHolder().addCallback(this);
    }


    /**
     * Only sets the flag; this method resets nothing itself.
     */
    public void requestReset() {
        resetRequested = true;
    }

    public void requestDraw() {
        drawRequested = true;
    }


    public void stopRendering() {
        if (renderThread != null) {
            renderThread.running = false;
        }
    }

    /**
     * Walks the world's linked body list getBodyCount() times under the world lock, so it cannot
     * interleave with other code locking physicsWorld. User data that is a PolygonBody is drawn as
     * one; any other is treated as a CircleBody.
     */
    public void drawBodies(Canvas canvas) {
        synchronized (physicsWorld) {
            Body body = physicsWorld.getBodyList();

            for (int i = 0; i < physicsWorld.getBodyCount(); ++i) {
                if (body.m_userData instanceof PolygonBody) {
                    PolygonBody polygonBody = (PolygonBody) body.m_userData;
                    polygonBody.draw(canvas, paint);

                    body = body.m_next;
                } else {
                    CircleBody circleBody = (CircleBody) body.m_userData;
                    circleBody.draw(canvas, paint);

                    body = body.m_next;
                }
            }
        }
    }


    /**
     * The ground is a 2 px static box 10 px above the bottom, spanning the width minus 10 px. The
     * side walls are 3 px static boxes 5 px in from each edge, starting 10 px down. All three get
     * restitution 0.5. getWidth and getHeight are 0 before layout, so the view needs its size
     * first.
     */
    final void createWalls() {
        float boxWidth = getWidth();
        float boxHeight = getHeight();
        float wallThickness = 5;
        float density = 0.5f;

        // Create ground.
        createBoxBody(5, boxHeight - 10, boxWidth - 10, 2, 0.5f, true);
        // Create side walls.
        createBoxBody(wallThickness, 10, 3, boxHeight, density, true);
        createBoxBody(boxWidth - wallThickness, 10, 3, boxHeight, density, true);
    }

    public void setDrawPolygon(boolean drawPolygon) {
        this.drawPolygon = drawPolygon;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceWidth = getWidth();
        surfaceHeight = getHeight();
        // The walls are added under the world lock so body creation cannot interleave with
        // drawBodies.
        synchronized (physicsWorld) {
            createWalls();
        }
        // A new RenderThread is created on each surfaceCreated, with running set to true before
        // start.
        renderThread = new RenderThread(this, getHolder());
        renderThread.running = true;
        renderThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        renderThread.running = false;

    }

    /**
     * Steps the world once, then converts each body's position from meters to pixels. Polygons
     * store a top-left corner, so half the size is subtracted: a body at (2.0, 3.0) m with a 60x40
     * px box gives left 240-30 = 210 and top 360-20 = 340. Circles store the centre directly.
     */
    public void stepWorld() {
        physicsWorld.step(timeStep, velocityIterations, positionIterations);

        Body body = physicsWorld.getBodyList();

        for (int i = 1; i < physicsWorld.getBodyCount(); ++i) {
            if (body == null) {
                physicsWorld.destroyBody(body);
                continue;
            }
            if (body.m_userData instanceof PolygonBody) {

                PolygonBody polygonBody = (PolygonBody) body.m_userData;

                float newLeft = body.getPosition().x * pixelsPerMeter - polygonBody.getWidth() / 2.0f;
                float newTop = body.getPosition().y * pixelsPerMeter - polygonBody.getHeight() / 2.0f;

                polygonBody.setLeft(newLeft);
                polygonBody.setTop(newTop);
            }
            if (body.m_userData instanceof CircleBody) {

                CircleBody circleBody = (CircleBody) body.m_userData;

                circleBody.x = body.getPosition().x * pixelsPerMeter;
                circleBody.y = body.getPosition().y * pixelsPerMeter;
            }
            body = body.m_next;
        }
    }



    /**
     * Takes pixel values: radius 30 gives a 0.25 m circle at (x/120, y/120). Fixed circles are
     * static with density 0; others are dynamic with density 1. Friction is 0.8 and restitution
     * 0.3, and the CircleBody keeps the pixel centre and radius for drawing.
     */
    public Body createCircleBody(float x, float y, float radius, boolean fixed) {
        CircleShape circleShape = new CircleShape();
        circleShape.m_radius = radius / pixelsPerMeter;

        FixtureDef fixtureDef = new FixtureDef();
        if (fixed) {
            fixtureDef.density = 0.0f;
        } else {
            fixtureDef.density = 1.0f;
        }
        fixtureDef.friction = 0.8f;
        fixtureDef.restitution = 0.3f;
        fixtureDef.shape = circleShape;

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = fixed ? BodyType.STATIC : BodyType.DYNAMIC;
        bodyDef.position.set(x / pixelsPerMeter, y / pixelsPerMeter);

        Body body = physicsWorld.createBody(bodyDef);

        if (body != null) {
            // Each new body gets an impulse of (0, 10) at its centre, a push down the screen.
            body.applyLinearImpulse(new Vec2(0.0f, 10.0f),
                    body.getWorldCenter());
            body.createFixture(fixtureDef);

            CircleBody circleBody = new CircleBody(x, y, radius);
            body.m_userData = circleBody;
        }

        return body;
    }


    /**
     * x and y are the box's top-left in pixels, while the body's position is its centre: x 5 and
     * width 1070 give (535 + 5)/120 = 4.5 m. Friction is 0.1 and restitution comes from the
     * argument.
     */
    public Body createBoxBody(float x, float y, float width, float height, float restitution, boolean fixed) {
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width / 2.0f / pixelsPerMeter, height / 2.0f / pixelsPerMeter);

        FixtureDef fixtureDef = new FixtureDef();
        if (fixed) {
            fixtureDef.density = 0.0f;
        } else {
            fixtureDef.density = 1.0f;
        }
        fixtureDef.friction = 0.1f;
        fixtureDef.restitution = restitution;
        fixtureDef.shape = shape;

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = fixed ? BodyType.STATIC : BodyType.DYNAMIC;
        bodyDef.position.set((width / 2.0f + x) / pixelsPerMeter, (height / 2.0f + y) / pixelsPerMeter);

        Body body = physicsWorld.createBody(bodyDef);

        if (null != body) {
            body.applyLinearImpulse(new Vec2(0.0f, 10.0f), body.getWorldCenter());
            body.createFixture(fixtureDef);

            PolygonBody polygonBody = new PolygonBody(x, y, width, height);

            if (fixed) {
                // Style 0 is set only for fixed boxes.
                polygonBody.setStyle(0);
            }

            body.m_userData = polygonBody;
        }

        return body;
    }
}
