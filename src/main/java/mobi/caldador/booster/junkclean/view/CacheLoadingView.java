/*
 * Draws a spinner made of two bitmaps until loading is marked finished, then falls back to
 * ordinary ImageView drawing. Each onDraw advances a rotation angle and draws the base bitmap
 * rotated at the view centre. It then draws the light bitmap clipped to a strip that grows with
 * the angle, and calls invalidate() so the next frame follows at once. The bitmaps are decoded in
 * the constructor, recycled on detach and decoded again on re-attach.
 */
package mobi.caldador.booster.junkclean.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import mobi.caldador.booster.R;
import mobi.caldador.booster.util.DisplayUtil;

public class CacheLoadingView extends ImageView {

	private Bitmap loadingBitmap = null;
	private Bitmap loadingLightBitmap = null;
	
	/**
	 * Angle in degrees, stepped by -5 per frame; drawn values run from -5 to -355 and then wrap to
	 * 0.
	 */
	private int rotation = 0;
	
	/**
	 * While false, onDraw animates and requests another frame every time.
	 */
	private boolean finishLoading = false;

	/**
	 * Size of the rotating bitmap's square, 16dp each way, centred on the view.
	 */
	private int frameWidth = 0;
	private int frameHeight = 0;

	/**
	 * Size of the light bitmap's box, 5dp wide and 7dp tall, also centred.
	 */
	private int sliceWidth = 0;
	private int sliceHeight = 0;
	
	private Rect clipRect;
	private Rect destRect;
	
	private Paint paint;
	
	public CacheLoadingView(Context context) {
		this(context, null);
	}

	public CacheLoadingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CacheLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cl_loading);
		loadingLightBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cl_loading_light);
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		destRect = new Rect();
		clipRect = new Rect();
		
		frameWidth = DisplayUtil.dpToPx(getContext(), 16);
		frameHeight = DisplayUtil.dpToPx(getContext(), 16);
		
		sliceWidth = DisplayUtil.dpToPx(getContext(), 5);
		sliceHeight = DisplayUtil.dpToPx(getContext(), 7);
	}

	/**
	 * Takes effect on the next frame; once true, onDraw stops calling invalidate(), which ends the
	 * redraw loop.
	 */
	public void setFinishLoading(boolean finished) {
		finishLoading = finished;
	}

	public boolean getFinishLoading() {
		return finishLoading;
	}

	/**
	 * Recycles each bitmap not yet recycled and clears its field, so onAttachedToWindow decodes
	 * fresh copies if the view is attached again.
	 */
	public void recycleBitmaps() {
		if (loadingBitmap != null) {
			if (!loadingBitmap.isRecycled()) {
				loadingBitmap.recycle();
				loadingBitmap = null;
			}
		}
		
		if (loadingLightBitmap != null) {
			if (!loadingLightBitmap.isRecycled()) {
				loadingLightBitmap.recycle();
				loadingLightBitmap = null;
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A view attached again after a detach decodes the bitmaps that the detach recycled.
		if (loadingBitmap == null) {
			loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cl_loading);
		}
		if (loadingLightBitmap == null) {
			loadingLightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cl_loading_light);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		recycleBitmaps();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (finishLoading) {
			super.onDraw(canvas);
		} else {			
			rotation -= 5;
			if (rotation <= -360) {
				rotation = 0;
			}
			
			int width = getWidth();
			int height = getHeight();
			
			// Moves the origin to the view centre so both destination rects can be set symmetric
			// around (0,0).
			canvas.translate(width / 2, height / 2);
		
			destRect.set(-frameWidth / 2, -frameHeight / 2, frameWidth / 2, frameHeight / 2);
			
			canvas.save();
			canvas.rotate(rotation);
			canvas.drawBitmap(loadingBitmap, null, destRect, paint);
			canvas.restore();
			
			canvas.save();
			// The clip's bottom edge grows with the angle. With sliceHeight 14 px and rotation
			// -180, bottom = -7 + 14*(-180)/-360 = 0, so the top half of the light bitmap shows.
			// At -355 the bottom is -7 + 13 = 6, nearly all of it; at 0 nothing shows.
			clipRect.set(-sliceWidth / 2, -sliceHeight / 2, sliceWidth / 2, -sliceHeight / 2 + sliceHeight * rotation / -360);
			destRect.set(-sliceWidth / 2, -sliceHeight / 2, sliceWidth / 2, sliceHeight / 2);
			canvas.clipRect(clipRect);
			canvas.drawBitmap(loadingLightBitmap, null, destRect, paint);
			canvas.restore();
		
			// Schedules another onDraw, which keeps the animation running while loading.
			invalidate();
		}
	}
}
