/*
 * Holds a ball's position and a colour picked at random from COLORS when it is built; draw fills a
 * circle at the current x and y, so whatever moves the ball only has to update those fields before
 * the next frame.
 */
package mobi.caldador.booster.junkclean.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * A ball of WorldBodyView, in pixels; x and y are its centre, moved by stepWorld.
 */
public class CircleBody {
    /**
     * Shared with PolygonBody, which picks box colours from the same array.
     */
    static final int[] COLORS = {0xFFFFE9AD, 0xFFFDE07A, 0xFFFDE176, 0xFF8BD3FF};

    public float x;
    public float y;
    private final float radius;
    private final int color;

    public CircleBody(float x, float y, float radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.color = COLORS[new Random().nextInt(COLORS.length)];
    }

    public void draw(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(x, y, radius, paint);
    }
}
