/*
 * Holds a box's top-left corner, fixed size and a colour from CircleBody.COLORS; the physics side
 * moves it with setLeft and setTop, and draw fills the rectangle from those values.
 */
package mobi.caldador.booster.junkclean.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * A box of WorldBodyView, in pixels. Style 0 (the walls) is not drawn; style 1 is a filled box.
 */
public class PolygonBody {
    private float left;
    private float top;
    private final float width;
    private final float height;
    /**
     * New boxes start drawable, so walls must be set to style 0 to stay invisible.
     */
    private int style = 1;
    private final int color;

    public PolygonBody(float left, float top, float width, float height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.color = CircleBody.COLORS[new Random().nextInt(CircleBody.COLORS.length)];
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void draw(Canvas canvas, Paint paint) {
        // Any style other than 0 draws as a filled box.
        if (style == 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // drawRect takes right and bottom, so they are left and top plus the size; for example,
        // left 10 and width 20 give right 30.
        canvas.drawRect(left, top, left + width, top + height, paint);
    }
}
