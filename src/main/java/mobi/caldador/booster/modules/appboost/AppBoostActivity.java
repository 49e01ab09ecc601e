/*
 * Shows a full-screen boost animation for one app and then opens that app. onCreate reads the app
 * and its screen rect from the intent and builds the background from the sticky blurred-bitmap
 * event. On the first frame it starts a background task that calls ActivityHelper.init and pads
 * the run to three seconds. The task then starts the app's launch intent and finishes the
 * activity. onDestroy undoes the EventBus registration made in onCreate and cancels a task that is
 * still running.
 */
package mobi.caldador.booster.modules.appboost;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.view.Window;

import mobi.caldador.booster.R;
import mobi.caldador.booster.AppContext;
import mobi.caldador.booster.AppLog;
import mobi.caldador.booster.event.BlurredBitmapEvent;
import mobi.caldador.booster.helper.ActivityHelper;
import mobi.caldador.booster.model.AppInfo;
import mobi.caldador.booster.util.DisplayUtil;
import mobi.caldador.booster.view.AppBoostLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppBoostActivity extends Activity {

    private final String logTag = getClass().getSimpleName();

    private FallView fallView;
    AppBoostLayout boostLayout;

    private AsyncTask boostTask;

    AppInfo appInfo;
    Rect appRect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because onEvent is a sticky subscriber, registering delivers the last posted
        // BlurredBitmapEvent to it at once, if there is one.
        EventBus.getDefault().register(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_app_boost);

        // Either extra may be missing, which leaves the field null; both are only handed to
        // boostLayout.bindApp when the task starts.
        appInfo = getIntent().getParcelableExtra("extra_app_obj");
        appRect = getIntent().getParcelableExtra("extra_app_rect");

        initViews();
        boostLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so the task starts only once, on the first
                // frame after boostLayout has been laid out; returning true lets that frame draw.
                boostLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                startBoostTask();
                return true;
            }
        });
    }

    private void initViews() {
        boostLayout = (AppBoostLayout) findViewById(R.id.layout_appboost);

        fallView = (FallView) this.findViewById(R.id.imageview_frame_bg);

        // This must run before the surface reports its size, because FallView passes the bitmap to
        // its renderer only when it first creates that renderer.
        fallView.setBackground(createBackgroundBitmap());
    }

    private Bitmap createBackgroundBitmap() {

        // Reads the last sticky event without removing it; without one, a 480x800 bitmap filled
        // with R.color.orange is made, and if that allocation runs out of memory null is returned.
        BlurredBitmapEvent blurredBitmapEvent = EventBus.getDefault().getStickyEvent(BlurredBitmapEvent.class);

        Bitmap bitmap = null;
        if (blurredBitmapEvent != null && blurredBitmapEvent.bitmap != null) {
            bitmap = blurredBitmapEvent.bitmap;

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            String appName = getResources().getString(R.string.yellow_booster_app_name);
            // Scales 20dp by bitmap width over screen width: if dpToPx gives 60 on a 1080-px-wide
            // screen and the bitmap is 540 wide, the text size is 30.
            float textSize = DisplayUtil.dpToPx(this, 20.0F) * bitmap.getWidth() / dm.widthPixels;

            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setAntiAlias(true);
            paint.setShadowLayer(5, 1, 3, Color.BLACK);
            paint.setTextSize(textSize);

            float textWidth = paint.measureText(appName);

            // The canvas draws directly onto the bitmap held by the sticky event, so the tint and
            // title are written into that shared object.
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.parseColor("#66ffde11"));
            // Centres the title horizontally; its baseline sits half a text size above one third
            // of the bitmap height.
            canvas.drawText(appName, (bitmap.getWidth() / 2) - textWidth / 2, (bitmap.getHeight() / 3) - textSize / 2, paint);
        } else {
            try {
                bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(getResources().getColor(R.color.orange));
            } catch (OutOfMemoryError e) {
            }
        }

        return bitmap;
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(BlurredBitmapEvent blurredBitmapEvent) {
        AppLog.print(blurredBitmapEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // cancel(true) interrupts the worker, which ends its sleep early, and a cancelled
        // AsyncTask skips onPostExecute, so the app is not launched.
        if (boostTask != null && boostTask.getStatus() == AsyncTask.Status.RUNNING) {
            boostTask.cancel(true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        AppLog.print(logTag + " onWindowFocusChanged --");
    }

    final void startBoostTask() {
        // Uses the shared thread pool instead of the default serial executor, so the task does not
        // queue behind other AsyncTasks.
        boostTask = new AsyncTask<String, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(String... params) {
                return runBoost(params);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                finishBoost(result);
            }

            @Override
            protected void onPreExecute() {
                boostLayout.bindApp(appInfo, appRect);
            }

            protected Boolean runBoost(String... params) {
                long startTime = System.currentTimeMillis();
                ActivityHelper.init(AppContext.getContext());
                long endTime = System.currentTimeMillis();
                // keep the boost screen up for at least three seconds
                if (endTime - startTime < 3000L) {
                    try {
                        // Pads the run to 3000 ms: if init took 1200 ms the thread sleeps 1800 ms,
                        // and an interrupt just ends the wait.
                        Thread.sleep(3000L - (endTime - startTime));
                    } catch (InterruptedException e) {
                    }
                }
                return null;
            }

            protected void finishBoost(Boolean result) {
                // Launches nothing if the activity is already closing; any exception from
                // startActivity is swallowed so that finish still runs.
                if (!isFinishing()) {

                    try {
                        startActivity(appInfo.launchIntent);
                    } catch (Exception ignored) {
                    }

                    finish();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

}
