/*
 * Runs WorldBodyView's render thread on a view laid out to 400 x 300 without a real surface, then
 * reads its physics world from the test thread to check the balls that were dropped and the reset.
 */
package mobi.caldador.booster.junkclean.view;

import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WorldBodyViewTest {

    @Test
    public void drawRequestDropsBallsOntoTheGroundAndResetClearsThem() throws Exception {
        WorldBodyView view = new WorldBodyView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 400, 300);
        // The layout comes first so the view's size is known, and the draw is requested before
        // surfaceCreated starts rendering.
        view.requestDraw();
        view.surfaceCreated(view.getHolder());
        try {
            Thread.sleep(2500);
            List<CircleBody> balls = balls(view);
            assertTrue("balls spawned: " + balls.size(), balls.size() >= 10);
            for (CircleBody ball : balls) {
                // Inside the walls and above the ground, which lies 10 px above the bottom.
                assertTrue(ball.x > 0 && ball.x < 400);
                // The ground sits at 300 − 10 = 290 px; the bound of 292 allows 2 px of slack.
                assertTrue(ball.y > 0 && ball.y < 292);
            }

            view.requestReset();
            Thread.sleep(200);
            assertEquals(0, balls(view).size());
            // The ground and the two side walls stay.
            assertEquals(3, view.physicsWorld.getBodyCount());
        } finally {
            // Stops the render thread and waits up to 1 s for it, so it does not outlive the test
            // even when an assertion fails.
            view.stopRendering();
            view.renderThread.join(1000);
        }
    }

    private List<CircleBody> balls(WorldBodyView view) {
        List<CircleBody> balls = new ArrayList<>();
        synchronized (view.physicsWorld) {
            for (Body body = view.physicsWorld.getBodyList(); body != null; body = body.getNext()) {
                // Only dynamic bodies are balls, so the static ground and walls are skipped; each
                // ball's user data must be its CircleBody for the cast.
                if (body.getType() == BodyType.DYNAMIC) {
                    balls.add((CircleBody) body.m_userData);
                }
            }
        }
        return balls;
    }
}
