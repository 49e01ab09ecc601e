/*
 * Base ImageView that clips its normal drawing to a mask bitmap supplied by a subclass. onDraw
 * draws the image into an offscreen layer, then draws the mask over it in DST_IN mode, which keeps
 * image pixels only where the mask is opaque, scaled by its alpha. The mask is built lazily by
 * createMask on the first draw. onSizeChanged drops it so it is rebuilt for the new size.
 */
package com.cytalor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its drawable only where the mask from createMask() is opaque.
 */
public abstract class MaskedImage extends ImageView {

    /**
     * Static, so one instance serves every view. DST_IN keeps the destination scaled by the
     * source's alpha and discards the source colour.
     */
    private static final PorterDuffXfermode MASK_MODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Bitmap mask;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called during onDraw once the view has a nonzero size. The bitmap is drawn at 0,0, so it
     * should match the view's size.
     */
    public abstract Bitmap createMask();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mask = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Without a drawable, or before layout, there is nothing to mask, so drawing falls back to
        // the plain ImageView.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        if (mask == null) {
            mask = createMask();
        }
        // The layer isolates the blend, so DST_IN acts only on this view's pixels and not on what
        // the canvas already holds beneath.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        paint.setXfermode(MASK_MODE);
        canvas.drawBitmap(mask, 0, 0, paint);
        // Reset so the paint is back in normal mode after the masked draw.
        paint.setXfermode(null);
        canvas.restoreToCount(layer);
    }
}
