/*
 * Draws a filled, anti-aliased circle in one of three fixed colours picked at random when the view
 * is built, and can slide itself vertically with an accelerating animation.
 */
package mobi.caldador.booster.junkclean.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import java.util.Random;

public class JunkView extends View {

	private int viewWidth = 0;
	private int viewHeight = 0;

	private Paint paint = new Paint();

	/**
	 * Each instance picks one entry in the constructor with Random.nextInt(3), giving an index
	 * from 0 to 2.
	 */
	int[] colors = new int[]{-5715,-139142,-138890};
	int color;
	public JunkView(Context context) {
		this(context, null);
	}

	public JunkView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public JunkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Random random = new Random();
		int nextInt = random.nextInt(3);
		color = colors[nextInt];
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Taken from the measure specs; onDraw uses these for the centre and radius.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		// The radius is half the width minus one pixel, so the circle sits just inside the left
		// and right edges; the height only sets the centre.
		canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewWidth / 2 - 1, paint);
	}
	
	/**
	 * Animates translationY from its current value to toY, starting after delay ms and lasting
	 * duration ms.
	 */
	public void animateTranslationY(int toY, int delay, int duration) {
		ObjectAnimator translateAnim = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), toY);
		translateAnim.setInterpolator(new AccelerateInterpolator());
		translateAnim.setDuration(duration);
		translateAnim.setStartDelay(delay);
		translateAnim.start();
	}
}
