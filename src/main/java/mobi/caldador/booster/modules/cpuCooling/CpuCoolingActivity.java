/*
 * Runs a CPU cooling screen in three stages: a background scan, a view of the chosen apps, and a
 * cooling animation that ends on a result page. onCreate starts an AsyncTask that reads the CPU
 * temperature, picks apps by a usage threshold and sets scanFinished, while a looping scan line
 * runs until one of its repeats sees that flag. Then either the result page opens at once, or the
 * header shrinks, the temperature and cooling button appear and rising curves loop. A button tap
 * leads, sometimes through a root dialog, to startCooling, which handles the chosen apps off the
 * main thread, drops a snow grid and later rereads the temperature for the result page. The fields
 * temperature, coolingApps, risingEnabled and scanLayoutHeight carry state between these stages,
 * and every delayed step is posted on handler, so onDestroy can drop them together.
 */
package mobi.caldador.booster.modules.cpuCooling;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mobi.zennora.toolboxlibrary.analytics.EventLogger;
import mobi.caldador.booster.R;
import mobi.caldador.booster.data.prefs.PreferenceStore;
import mobi.caldador.booster.engine.AppCooler;
import mobi.caldador.booster.engine.DeviceScanner;
import mobi.caldador.booster.engine.temperature.TemperatureReader;
import mobi.caldador.booster.engine.process.AppInfo;
import mobi.caldador.booster.engine.process.AppScanner;
import mobi.caldador.booster.modules.booster.AppSelection;
import mobi.caldador.booster.modules.booster.BoosterResultActivity;
import mobi.caldador.booster.service.SwiftBoosterService;
import mobi.caldador.booster.uibase.BaseActivity;
import mobi.caldador.booster.uibase.animation.AnimatorListenerAdapter2;
import mobi.caldador.booster.util.BitmapUtils;
import mobi.caldador.booster.util.DisplayUtil;
import mobi.caldador.booster.util.ImageUtil;
import mobi.caldador.booster.util.TemperatureConverter;
import mobi.caldador.booster.view.PercentTextView;

/**
 * Callbacks from the animators, AsyncTasks and handler all run on the main thread, except the
 * doInBackground bodies, which only touch temperature, scanFinished and coolingApps.
 */
public class CpuCoolingActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private RecyclerView appListView;
    AppAdapter appAdapter;
    AppSelection helper;
    RelativeLayout scanLayout;
    View scanDownView;
    ImageView coolingButton;
    List<AppInfo> coolingApps;
    PercentTextView tempText;
    /**
     * Celsius reading from TemperatureReader, set on the scan thread and again after the snow
     * falls; openResultPage may overwrite it with the Fahrenheit value.
     */
    int temperature = 0;
    /**
     * Written on the scan thread and read by the scan line's repeat listener; onBackPressed also
     * uses it to pick which event to log.
     */
    boolean scanFinished = false;
    private RelativeLayout snowLayout;
    RelativeLayout risingLayout;
    /**
     * Gates the rising-curve loop: set true when the header has shrunk, false in startCooling, and
     * addRisingCurve stops rescheduling itself once it is false.
     */
    boolean risingEnabled = false;
    ImageView cpuBigIcon;
    /**
     * Snow views keyed by row * 4 + col, filled by layoutSnowGrid and read by dropSnow.
     */
    private SparseArray<ImageView> snowViews = new SparseArray<>();
    Handler handler = new Handler();
    /**
     * Keyframes are evenly spaced and the interpolator is linear, so the value climbs steadily
     * from 0 to 1 in each one-second pass.
     */
    ValueAnimator scanAnimator = ValueAnimator.ofFloat(0, 0.3f, 0.7f, 1);
    /**
     * Kept so onResume can add the same listener back after onPause removed it.
     */
    private ValueAnimator.AnimatorUpdateListener scanUpdateListener;
    /**
     * Height of the large CPU icon, measured after the first layout; until then it is 0 and the
     * scan line does not move down.
     */
    int risingDistance = 0;
    /**
     * Header height before it shrinks to 200dp, saved so startCooling can grow it back to this
     * size.
     */
    int scanLayoutHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpu_cooling);
        helper = new AppSelection(this);
        initToolbar();
        initViews();

        // The scan runs on the thread pool so the scan line keeps animating on the main thread.
        new AsyncTask<Void, Void, List<AppInfo>>() {
            @Override
            protected List<AppInfo> doInBackground(Void[] params) {
                long now = System.currentTimeMillis();
                temperature = TemperatureReader.getCpuTemperature();
                //make sure the scan takes at least 3s
                List<AppInfo> scannedApps = null;
                // Below 55°C no apps are scanned and the list stays empty, which later sends the
                // user straight to the result page.
                if (temperature < 55) {
                    scannedApps = new ArrayList<>();
                } else {
                    scannedApps = AppScanner.scan(CpuCoolingActivity.this);
                }
                long duration = System.currentTimeMillis() - now;
                // Pads the scan to 3 s: if the read and scan took 1200 ms, the thread sleeps the
                // remaining 1800 ms.
                long delta = 3000 - duration;
                if (delta > 0) {
                    try {
                        Thread.sleep(delta);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Usage threshold from the temperature: 50 below 55°C, 25 from 55 to 59, 10 at 60
                // and above.
                float cooledOut = computeCoolingDelta(temperature);


                List<AppInfo> cooledApps = new ArrayList<>();
                for (int i = 0; i < scannedApps.size(); i++) {
                    // The contains check keeps an app from being added twice when the scan returns
                    // duplicates.
                    if (scannedApps.get(i).getUsage() >= cooledOut && !cooledApps.contains(scannedApps.get(i))) {
                        cooledApps.add(scannedApps.get(i));
                    }
                }
                // Tops the list up to three with non-system apps in scan order; at 62°C with
                // scanned usages 12, 4 and 3, the first passes the threshold of 10 and the next
                // non-system apps fill the rest.
                if (cooledApps.size() < 3) {
                    for (int i = 0; i < scannedApps.size(); i++) {
                        if (!cooledApps.contains(scannedApps.get(i)) && !DeviceScanner.isSystemApp(getPackageManager(), scannedApps.get(i).getPackageName())) {
                            cooledApps.add(scannedApps.get(i));
                        }
                        if (cooledApps.size() == 3) {
                            break;
                        }
                    }
                }
                scanFinished = true;
                return cooledApps;
            }

            @Override
            protected void onPostExecute(List<AppInfo> result) {
                updateCoolingApps(result);
            }


            // Clears and refills the same list object the activity holds, then tells the adapter
            // the data changed.
            protected void updateCoolingApps(List<AppInfo> coolingApps) {
                CpuCoolingActivity.this.coolingApps.clear();
                CpuCoolingActivity.this.coolingApps.addAll(coolingApps);
                appAdapter.notifyDataSetChanged();
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        handleIntent(getIntent());

        // The scan line starts 500 ms after onCreate, independent of how long the background scan
        // takes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                startScanAnimation();
            }
        }, 500);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    /**
     * Handles both onCreate and onNewIntent; a null intent is ignored.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            boolean isFromNotification = intent.getBooleanExtra("Notification", false);
            if (isFromNotification) {
                boolean newStyle = intent.getBooleanExtra("newStyle", false);
                EventLogger.logEvent(intent.getStringExtra("clickAction"), "newStyle", (long) (newStyle ? 1 : 0));
                int times = SwiftBoosterService.getTodayNotifyCount();
                // Raises today's notification count by one, starting from the value
                // SwiftBoosterService reports.
                PreferenceStore.putInt("TODAY_SHOW_NOTIFI_TIMES", times + 1);
            }

            int shortcutType = intent.getIntExtra("action", 0);
            // Action code 3 only logs a click event; other values log nothing.
            if (shortcutType == 3) {
                EventLogger.logEvent("Click_State_CPUCooling", null, null);
            }
        }
    }

    /**
     * Reads the temperature field rather than the parameter; on the only call both hold the same
     * value. For example, 57 gives 25 and 72 gives 10.
     */
    private float computeCoolingDelta(int temperature) {
        float delta = 50f;
        if (this.temperature >= 55) {
            if (this.temperature < 60) {
                delta = 25f;
            } else {
                delta = 10f;
            }
        }
        return delta;
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        toolbar.setTitle(R.string.cpu_cooling);
        toolbar.setLogo(R.drawable.cpu_small);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private void initViews() {
        coolingApps = new ArrayList<>();
        scanDownView = findViewById(R.id.scan_down_view);
        scanLayout = (RelativeLayout) findViewById(R.id.cpu_scan_layout);
        appListView = (RecyclerView) findViewById(R.id.app_list_view);
        coolingButton = (ImageView) findViewById(R.id.cooling_button);
        tempText = (PercentTextView) findViewById(R.id.tv_cpu_temp);
        snowLayout = (RelativeLayout) findViewById(R.id.snow_layout);
        risingLayout = (RelativeLayout) findViewById(R.id.rising_layout);
        cpuBigIcon = (ImageView) findViewById(R.id.iv_cpu_big_big);
        // Removed on its first call, so the icon height is captured once, after layout gives it a
        // real size.
        cpuBigIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cpuBigIcon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                risingDistance = cpuBigIcon.getHeight();
            }
        });
        highlightCpuText();
        coolingButton.setOnClickListener(this);
        coolingButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        coolingButton.setScaleX(0.8f);
                        coolingButton.setScaleY(0.8f);
                        break;
                    case MotionEvent.ACTION_UP:
                        coolingButton.setScaleX(1);
                        coolingButton.setScaleY(1);
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener still fires
                // after the press-scale effect.
                return false;
            }
        });
        appListView.setLayoutManager(new LinearLayoutManager(this));
        appListView.setHasFixedSize(true);
        appAdapter = new AppAdapter(this);
        appListView.setAdapter(appAdapter);
    }

    /**
     * Styles only the first "CPU" in the hint as bold black; if the text has no "CPU", it is left
     * as is.
     */
    private void highlightCpuText() {
        TextView tv = (TextView) findViewById(R.id.scanHint);
        String str = tv.getText().toString();
        int start = str.indexOf("CPU");
        if (start>=0) {
            SpannableString spanStr = new SpannableString(str);
            spanStr.setSpan(new ForegroundColorSpan(Color.BLACK), start, start + 3,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new StyleSpan(Typeface.BOLD), start, start + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(spanStr);
        }
    }

    /**
     * Starts the endless scan line; leaving the scan phase happens only inside the repeat
     * listener.
     */
    final void startScanAnimation() {
        scanDownView.setVisibility(View.VISIBLE);
        scanAnimator.addUpdateListener(scanUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animValue = (float) animation.getAnimatedValue();
                // Fades the line in over the first fifth of a pass: a value of 0.1 gives alpha 0.5
                // and 0.2 gives full opacity.
                if (animValue <= 0.2f) {
                    scanDownView.setAlpha(animValue * 5);
                }
                // Fades it out over the last fifth: 0.9 gives alpha 0.5 and 1.0 gives 0; in
                // between, alpha keeps the last value set.
                if (animValue >= 0.8f) {
                    scanDownView.setAlpha((1 - animValue) * 5);
                }


                // Moves the line down over the icon's height in each pass, restarting at the top.
                scanDownView.setTranslationY(animValue * risingDistance);
            }
        });
        scanAnimator.addListener(new AnimatorListenerAdapter2() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // The flag is checked only at each repeat, so the screen moves on up to one second
                // after the scan finishes.
                if (scanFinished) {
                    scanAnimator.cancel();
                    scanDownView.setVisibility(View.GONE);
                    // An empty list below 55°C goes straight to the result page without a
                    // temperature; any other outcome shows the cooling view.
                    if (coolingApps.size() == 0 && temperature < 55) {
                        openResultPage(false);
                    } else {
                        EventLogger.logEvent("EnterResult_CPUCooling", null, null);
                        // Saved before the shrink so startCooling can restore it.
                        scanLayoutHeight = scanLayout.getHeight();
                        ValueAnimator anim = ValueAnimator.ofInt(scanLayoutHeight, DisplayUtil.dpToPx(CpuCoolingActivity.this, 200));
                        anim.setDuration(500);
                        anim.setInterpolator(new AccelerateDecelerateInterpolator());
                        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int newHeight = (int) animation.getAnimatedValue();
                                ViewGroup.LayoutParams lp = scanLayout.getLayoutParams();
                                lp.height = newHeight;
                                scanLayout.setLayoutParams(lp);
                            }
                        });
                        anim.addListener(new AnimatorListenerAdapter2() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Rising curves start only once the header has reached its final
                                // height.
                                risingEnabled = true;
                                addRisingCurve();
                            }
                        });
                        anim.start();
                        coolingButton.setVisibility(View.VISIBLE);
                        // The button slides up from 100dp below its place while the header
                        // shrinks, over the same 500 ms.
                        TranslateAnimation trans = new TranslateAnimation(0, 0, DisplayUtil.dpToPx(CpuCoolingActivity.this, 100), 0);
                        trans.setDuration(500);
                        trans.setInterpolator(new AccelerateDecelerateInterpolator());
                        coolingButton.startAnimation(trans);
                        tempText.animateTo(temperature, 500);
                        tempText.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_cpu_temp_unit).setVisibility(View.VISIBLE);
                        findViewById(R.id.scanHint).setVisibility(View.GONE);
                        cpuBigIcon.setVisibility(View.GONE);

                        findViewById(R.id.tv_temp_rising).setVisibility(View.VISIBLE);
                        findViewById(R.id.iv_cputou).setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        scanAnimator.setDuration(1000);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.setRepeatMode(ValueAnimator.RESTART);
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.start();

    }

    /**
     * When withTemperature is true, a temperature label in the unit chosen in preferences is
     * passed on. The activity always finishes after starting the result page, and does nothing
     * once it is closed.
     */
    private void openResultPage(boolean withTemperature) {
        if (!isActivityClosed()) {
            Intent intent = new Intent(getApplicationContext(), BoosterResultActivity.class);
            // CLEAR_TOP plus the finish below keep this screen from staying under the result page.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("resultType", 0);
            if (withTemperature) {
                int unitCode = PreferenceStore.getInt("temperature_unit", 0);
                if (unitCode == 1) {
                    // Converts and stores the Fahrenheit value in the field, then labels it ℉; any
                    // other unit code keeps Celsius.
                    temperature = (int) TemperatureConverter.celsiusToFahrenheit(temperature, 0);
                    intent.putExtra("resultSize", temperature + "℉");
                } else {
                    intent.putExtra("resultSize", temperature + "℃");
                }
            }
            // Shares scanLayout with the result page under the transition name "toresult".
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, scanLayout, "toresult");
            try {
                ActivityCompat.startActivity(this, intent, options.toBundle());
            } catch (Exception e) {
                // If the scene-transition start throws, the page is opened without the transition.
                startActivity(intent);
            }
            EventLogger.logEvent("EnterResult_CPUCooling_Page", null, null);
            finish();
        }
    }

    /**
     * Each call adds one curve and schedules the next, so the loop keeps going until risingEnabled
     * turns false.
     */
    final void addRisingCurve() {
        // The zero-width guard also protects the nextInt call below, which needs a positive bound.
        if (!risingEnabled || risingLayout.getWidth() == 0) {
            return;
        }
        Random rand = new Random();

        final ImageView curve = new ImageView(this);
        curve.setScaleType(ImageView.ScaleType.CENTER_CROP);
        curve.setImageResource(R.drawable.curve);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(this, 32));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Random left offset from 0 to one less than the layout width, so curves spread across it.
        lp.leftMargin = rand.nextInt(risingLayout.getWidth());
        curve.setLayoutParams(lp);
        risingLayout.addView(curve);
        // Moves up by the whole layout height in 3 s, and the curve is removed when the movement
        // ends.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -risingLayout.getHeight());
        anim.setDuration(3000);
        anim.setInterpolator(new LinearInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                risingLayout.removeView(curve);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        curve.startAnimation(anim);

        // Next curve comes after 200 to 1199 ms, so several curves overlap on screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addRisingCurve();
            }
        }, rand.nextInt(1000) + 200);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Puts back the update listener that onPause removed, so the line moves on again.
        if (scanAnimator.isRunning()) {
            scanAnimator.addUpdateListener(scanUpdateListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only update listeners are removed, and onResume puts them back. The repeat listener
        // stays, so a finished scan still moves the screen forward.
        if (scanAnimator.isRunning()) {
            scanAnimator.removeAllUpdateListeners();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This drops every pending runnable: the rising-curve loop, the snow result timer and the
        // delayed result page. The endless scan line is stopped too.
        handler.removeCallbacksAndMessages(null);
        scanAnimator.cancel();
        try {
            com.c.a.a_2.a();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * When stopForegroundApps is true each chosen app goes through AppCooler.cool, otherwise
     * AppCooler.restore; the UI animation starts at once without waiting for that loop.
     */
    private void startCooling(final boolean stopForegroundApps) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void[] params) {
                for (AppInfo app : CpuCoolingActivity.this.coolingApps) {
                    if (stopForegroundApps) {
                        AppCooler.cool(app.getPackageName());
                    } else {
                        AppCooler.restore(app.getPackageName());
                    }
                    try {
                        // Spaces the per-app calls by 100 ms each, so three apps take about 300
                        // ms.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        // Stops the rising loop: the pending call returns early once this is false.
        risingEnabled = false;
        risingLayout.setVisibility(View.GONE);
        // Grows the header from 200dp back to the saved height; the snow only drops after it ends.
        ValueAnimator anim = ValueAnimator.ofInt(DisplayUtil.dpToPx(this, 200), scanLayoutHeight);
        anim.setDuration(500);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newHeight = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = scanLayout.getLayoutParams();
                lp.height = newHeight;
                scanLayout.setLayoutParams(lp);
            }
        });
        anim.addListener(new AnimatorListenerAdapter2() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dropSnow();
            }
        });
        anim.start();

        // Slides the button down 100dp, then hides it and shows the cooled CPU image.
        TranslateAnimation trans = new TranslateAnimation(0, 0, 0, DisplayUtil.dpToPx(this, 100));
        trans.setDuration(500);
        trans.setInterpolator(new AccelerateDecelerateInterpolator());
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                coolingButton.setVisibility(View.GONE);
                findViewById(R.id.iv_cpu3).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        coolingButton.startAnimation(trans);
        ((TextView) findViewById(R.id.tv_temp_rising)).setText(R.string.cooling_down);
        cpuBigIcon.setVisibility(View.GONE);
        findViewById(R.id.iv_cputou).setVisibility(View.GONE);
    }

    /**
     * Animates the snow falling, then reads and displays the new temperature.
     */
    final void dropSnow() {
        // The grid is rebuilt here, so the snow views exist before the loop below reads them.
        layoutSnowGrid();
        final int snowLayoutHeight = snowLayout.getHeight();
        for (int row = 0; row < 4; row++) {
            Integer[] randomCols = pickShuffledIndices(4);
            for (int col = 0; col < 4; col++) {
                // Row 0 of this loop maps to grid row 3, so the bottom row falls first; with row 1
                // and shuffled column 2, the key is (3 − 1) * 4 + 2 = 10.
                final ImageView snowView = snowViews.get((3 - row) * 4 + randomCols[col]);
                ObjectAnimator translateAnim = ObjectAnimator.ofFloat(snowView, "translationY", new float[]{snowView.getTranslationY(), snowLayoutHeight});
                translateAnim.setInterpolator(new AccelerateInterpolator());
                translateAnim.setDuration(2000);
                // Delays grow by 100 ms per column and 250 ms per row; the last flake starts at
                // 300 + 750 = 1050 ms and lands at 3050 ms, before the 3400 ms timer.
                translateAnim.setStartDelay(100 * col + 250 * row);
                translateAnim.start();
            }
        }

        // Shows the temperature text after the snow animation.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new AsyncTask<Void, Void, Integer>() {
                    @Override
                    protected Integer doInBackground(Void[] params) {
                        return readTemperature();
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        applyTemperature(result);

                    }

                    protected Integer readTemperature() {
                        return TemperatureReader.getCpuTemperature();
                    }

                    protected void applyTemperature(Integer result) {
                        temperature = result;
                        tempText.animateFromCurrent(result, 500);
                        // The result page opens 800 ms after the 500 ms count starts, so the new
                        // value is shown fully first.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openResultPage(true);
                            }
                        }, 800);

                    }

                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }, 3400);
    }

    /**
     * Draws from a shrinking list of 0..size−1, so each index appears once; for size 4 the bounds
     * are 4, 3, 2 and the last slot takes what remains. A size of zero or less returns null.
     */
    private Integer[] pickShuffledIndices(int size) {
        if (size <= 0) {
            return null;
        }
        Integer[] shuffled = new Integer[size];
        List<Integer> remaining = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            remaining.add(i);
        }
        Random random = new Random();
        int index = 0;
        for (int i = 0; i < size; i++) {
            if (i == size - 1) {
                shuffled[i] = remaining.get(0);
                break;
            }
            index = random.nextInt(size - i);
            shuffled[i] = remaining.get(index);
            remaining.remove(index);
        }
        return shuffled;
    }

    Random random = new Random();

    /**
     * Returns 0 for a zero or negative bound, since Random.nextInt rejects those; layoutSnowGrid
     * can pass 0 on a small layout.
     */
    private int randomBelow(int upperExclusive) {
        if (upperExclusive <= 0) {
            return 0;
        }
        return random.nextInt(upperExclusive);
    }

    private void layoutSnowGrid() {
        int marginDelta = DisplayUtil.dpToPx(getApplicationContext(), 10);
        int snowSize = DisplayUtil.dpToPx(getApplicationContext(), 20);
        int margin = DisplayUtil.dpToPx(getApplicationContext(), 30);
        // Cell width across the layout minus a margin on both sides: with a 1080-pixel width and a
        // 90-pixel margin, (1080 − 180) / 4 = 225.
        int expectW = (snowLayout.getWidth() - margin * 2) / 4;
        // Only the upper half of the layout is used for cells, leaving the rest as room for the
        // snow to fall.
        int expectH = (snowLayout.getHeight() / 2 - margin * 2) / 4;

        // Negative cells from a layout smaller than the margins are clamped to 0, which puts all
        // flakes at the 10dp offset.
        if (expectW < 0) {
            expectW = 0;
        }
        if (expectH < 0) {
            expectH = 0;
        }
        Random rand = new Random();
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                // Each flake is 20dp plus a random extra below 10dp, so the size varies between
                // flakes.
                int size = snowSize + rand.nextInt(marginDelta);
                ImageView snow = new ImageView(getApplicationContext());
                // Rotation is drawn from −6 to 5; only positive values are applied, so about half
                // the flakes stay upright.
                int rotate = (rand.nextInt(12) - 6);
                Bitmap bitmap = BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.snow));
                if (rotate > 0) {
                    bitmap = ImageUtil.adjust(this, bitmap, rotate);
                }
                snow.setImageBitmap(bitmap);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
                // Each flake sits inside its own cell at a random offset, plus a 10dp shift.
                lp.topMargin = (row * expectH) + marginDelta + randomBelow(expectH);
                lp.leftMargin = (col * expectW) + marginDelta + randomBelow(expectW);
                snow.setLayoutParams(lp);
                snowLayout.addView(snow);
                snowViews.put((row * 4) + col, snow);
            }
        }
    }

    /**
     * Runs the root check off the main thread, then starts cooling with its result, so
     * stopForegroundApps is true only on a rooted device.
     */
    final void checkRootAndCool() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void[] params) {
                return checkRoot();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                startCooling(result);
            }

            protected Boolean checkRoot() {
                return DeviceScanner.isRooted();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                checkRootAndCool();
            } else {
                // Clears the stored flag so the dialog is offered again on the next tap, then
                // starts cooling with false after 500 ms.
                PreferenceStore.putBoolean("root_request", false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startCooling(false);
                    }
                }, 500);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cooling_button:
                // When this check is false, cooling starts at once with false and the root dialog
                // never shows.
                if (com.c.a.a_2.d()) {
                    boolean rootRequested = PreferenceStore.getBoolean("root_request", false);
                    if (!rootRequested) {
                        // The flag is stored before the dialog shows, so later taps skip it unless
                        // the user answered no.
                        PreferenceStore.putBoolean("root_request", true);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(R.string.roothint).setTitle(R.string.yellow_booster_app_name)
                                .setIcon(R.mipmap.system).setPositiveButton(android.R.string.yes, dialogClickListener)
                                .setNegativeButton(android.R.string.no, dialogClickListener)
                                .create().show();
                    } else {
                        checkRootAndCool();
                    }
                } else {
                    startCooling(false);
                }
                // Logged on every tap, whichever branch ran.
                EventLogger.logEvent("GoingResult_CPUCooling", null, null);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Applies the exit transition and finishes, then logs a different event depending on
        // whether the scan had finished.
        DisplayUtil.applyExitTransition(this);
        finish();
        if(scanFinished){
            EventLogger.logEvent("BackResult_CPUCooling", null, null);
        }else{
            EventLogger.logEvent("Back_CPUCooling", null, null);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            // The toolbar's up button goes through onBackPressed, so it logs and animates the same
            // way.
            case android.R.id.home:
                ret = true;
                onBackPressed();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }
}
