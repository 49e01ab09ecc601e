/* Stand-in for android-gif-drawable's GifDrawable under its obfuscated name (pl.droidsonroids.gif.b); the real one decodes through a native library the JVM can't load. */
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A GIF from the app's assets, decoded through the framework: android.graphics.Movie plays the
 * frames where the platform can decode them, else BitmapFactory gives the first frame.
 */
public class b extends Drawable {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Movie movie;
    private Bitmap firstFrame;
    private long startTime;

    /**
     * Unlike GifDrawable, which decodes frames natively and throws on data that is not a GIF, this
     * stub falls back to one still image from BitmapFactory, so a PNG asset also loads.
     */
    public b(AssetManager assets, String assetName) throws IOException {
        byte[] data = read(assets.open(assetName));
        try {
            movie = Movie.decodeByteArray(data, 0, data.length);
        } catch (Throwable e) {
            movie = null;
        }
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            movie = null;
            firstFrame = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (firstFrame == null) {
                throw new IOException("Cannot decode GIF asset " + assetName);
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        android.graphics.Rect bounds = getBounds();
        if (movie != null) {
            long now = SystemClock.uptimeMillis();
            if (startTime == 0) {
                startTime = now;
            }
            int duration = movie.duration();
            // Frames loop without end here, while GifDrawable stops after the loop count the GIF
            // stores.
            movie.setTime(duration > 0 ? (int) ((now - startTime) % duration) : 0);
            canvas.save();
            canvas.translate(bounds.left, bounds.top);
            canvas.scale(bounds.width() / (float) movie.width(), bounds.height() / (float) movie.height());
            movie.draw(canvas, 0, 0, paint);
            canvas.restore();
            if (duration > 0) {
                invalidateSelf();
            }
        } else {
            canvas.drawBitmap(firstFrame, null, bounds, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return movie != null ? movie.width() : firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return movie != null ? movie.height() : firstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
