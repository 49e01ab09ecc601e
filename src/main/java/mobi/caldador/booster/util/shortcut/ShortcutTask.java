package mobi.caldador.booster.util.shortcut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.List;

import mobi.caldador.booster.data.AppListLoader;
import mobi.caldador.booster.model.AppEntry;
import mobi.caldador.booster.util.BitmapUtils;
import mobi.caldador.booster.util.DisplayUtil;

/**
 * Draws the quick-start folder icon off the main thread: the icons of the first iconCount apps of
 * the game list side by side on a round plate (the app's own icon when the list is empty), then
 * hands it to the callback with the extras.
 */
public class ShortcutTask extends AsyncTask<Void, Void, Bitmap> {
    private final Context context;
    private final int iconCount;
    private final Bundle extras;
    private final ShortcutCallback callback;
    private int size;

    public ShortcutTask(Context context, int iconCount, Bundle extras, ShortcutCallback callback) {
        this.context = context.getApplicationContext();
        this.iconCount = iconCount;
        this.extras = extras;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        size = DisplayUtil.dpToPx(context, 48);
        List<AppEntry> apps = AppListLoader.getInstance(context).load();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#CC37474F"));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        int count = Math.min(iconCount, apps.size());
        if (count == 0) {
            Bitmap icon = BitmapUtils.drawableToBitmap(context.getApplicationInfo().loadIcon(context.getPackageManager()));
            canvas.drawBitmap(icon, null, new Rect(size / 4, size / 4, size * 3 / 4, size * 3 / 4), paint);
            return bitmap;
        }
        int cell = size * 2 / 3 / count;
        int left = (size - cell * count) / 2;
        int top = (size - cell) / 2;
        for (int i = 0; i < count; i++) {
            Bitmap icon = apps.get(i).appInfo.icon;
            if (icon != null) {
                canvas.drawBitmap(icon, null, new Rect(left + i * cell, top, left + (i + 1) * cell, top + cell), paint);
            }
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        callback.onBitmapLoaded(bitmap, size, extras);
    }
}
