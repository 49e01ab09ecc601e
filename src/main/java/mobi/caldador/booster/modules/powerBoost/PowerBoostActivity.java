/*
 * Scans installed packages into a grid of apps to boost, then, once the accessibility service is
 * enabled, shows a second copy of the layout as an overlay window and force-stops the listed apps
 * one at a time. Control runs from onResume to resetAndScan, then from the clean button (or
 * onActivityResult) to startCleanAnimation and startForceStopAnimation. From there a loop runs:
 * each ResultEvent from the EventBus, or the handler's timeout message, starts the next animation.
 * When selectedApps is empty, startResultTask measures the freed memory and openResultPage hands
 * off to BoosterResultActivity. selectedApps, boostInProgress, baseMemory and selectedCount are
 * shared across these steps, all on the main thread except the AsyncTask background bodies.
 */
package mobi.caldador.booster.modules.powerBoost;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import jp.wasabeef.recyclerview.animators.d;
import mobi.caldador.booster.AppContext;
import mobi.caldador.booster.AppLog;
import mobi.caldador.booster.R;
import mobi.caldador.booster.event.ResultEvent;
import mobi.caldador.booster.data.prefs.PreferenceStore;
import mobi.caldador.booster.core.ActivityHelper;
import mobi.caldador.booster.core.DeviceScanner;
import mobi.caldador.booster.core.ExcludedAppUtil;
import mobi.caldador.booster.junkclean.view.WorldBodyView;
import mobi.caldador.booster.modules.booster.AppSelection;
import mobi.caldador.booster.modules.booster.BoosterResultActivity;
import mobi.caldador.booster.service.SwiftBoosterService;
import mobi.caldador.booster.service.accessibility.SwiftAccessibilityService;
import mobi.caldador.booster.uibase.BaseActivity;
import mobi.caldador.booster.uibase.animation.AnimatorListenerAdapter2;
import mobi.caldador.booster.util.DisplayUtil;
import mobi.caldador.booster.util.FontUtil;
import mobi.caldador.booster.util.MemoryUtil;
import mobi.zennora.toolboxlibrary.analytics.EventLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PowerBoostActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
    /**
     * Handler message code for the per-app force-stop timeout; handleMessage turns it into a
     * ResultEvent with code -1004 so a stalled app is skipped like any other result.
     */
    private static final int W_TIMEOUT_WHAT = 4097;
    private Toolbar toolbar;
    private RelativeLayout mainContent;
    RelativeLayout totalInfo;
    ImageView cleanButton;
    TextView totalSizeView;
    WorldBodyView dropBallView;
    RecyclerView appListView;
    SelectableAppAdapter appListAdapter;
    private TextView overlayTotalSizeView;
    RecyclerView selectedAppList;
    private SelectedAppAdapter selectedAppAdapter;
    ImageView airplaneView;
    ImageView airplaneFlowView;
    ImageView cloudView;
    AppSelection boostHelper;
    View overlayView;
    View toastView;
    /**
     * When set, the scan publishes only this package and stops; when null every eligible package
     * is listed.
     */
    String powerAppPackageName;
    List<ApplicationInfo> pendingApps = new ArrayList<ApplicationInfo>();
    /**
     * Queue of apps still to force-stop. The scan appends on the main thread, and each finished
     * fly-away animation removes the head, so index 0 is always the next app.
     */
    List<ApplicationInfo> selectedApps = new ArrayList<ApplicationInfo>();
    /**
     * Used memory captured right before the overlay appears; startResultTask subtracts the later
     * reading from it.
     */
    long baseMemory = 0;
    Handler handler = new Handler(this);
    /**
     * Set once cleaning starts so that onResume does not rescan and wipe the queue while the
     * overlay and the settings screens come and go.
     */
    boolean boostInProgress = false;
    /**
     * Snapshot of the queue size when cleaning starts, since selectedApps shrinks to zero by the
     * time the result is computed.
     */
    int selectedCount = 0;
    boolean fromNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_powerboost);
        // initViews must run before the scan in onResume because the scan writes to the adapters
        // and text views it creates.
        boostHelper = new AppSelection(this);
        initToolbar();
        initViews();
        handleIntent(getIntent());
        // Read here rather than in handleIntent; the scan only starts in onResume, so the field is
        // set before it is used.
        powerAppPackageName = getIntent().getStringExtra("power_app_package_name");
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The activity is reused, so the target package must be refreshed here; the onResume that
        // follows rescans with it unless a boost is running.
        handleIntent(intent);
        powerAppPackageName = intent.getStringExtra("power_app_package_name");
    }

    /**
     * Only records analytics and a counter; it does not change which apps are scanned.
     */
    private void handleIntent(Intent intent) {
        if(null != intent){
            fromNotification = intent.getBooleanExtra("Notification", false);
            if(fromNotification){
                boolean newStyle = intent.getBooleanExtra("newStyle", false);
                EventLogger.logEvent(intent.getStringExtra("clickAction"), "newStyle", newStyle ? 1L : 0L);
                // Raises the stored count of notifications shown today by one, starting from the
                // service's current count.
                PreferenceStore.putInt("TODAY_SHOW_NOTIFI_TIMES", SwiftBoosterService.getTodayNotifyCount() + 1);
            }
            int action = intent.getIntExtra("action", 0);
            // An action value of 3 only triggers an extra analytics event.
            if(action == 3){
                EventLogger.logEvent("Click_State_SuperBooster", null, null);
            }
        }
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        toolbar.setTitle(R.string.label_power_boost);
        toolbar.setLogo(R.mipmap.ic_booster_ram_icon);
        toolbar.setNavigationIcon(R.drawable.cl_backicon);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initViews() {
        // Registered here and unregistered in onDestroy; onEventMainThread is the return path from
        // each force-stop.
        EventBus.getDefault().register(this);
        initOverlayViews();
        mainContent = (RelativeLayout) findViewById(R.id.main_content);
        totalInfo = (RelativeLayout) findViewById(R.id.total_info);
        cleanButton = (ImageView) findViewById(R.id.cleanbutton);
        totalSizeView = (TextView) findViewById(R.id.total_size_view);
        dropBallView = (WorldBodyView) findViewById(R.id.dropballview);
        appListView = (RecyclerView) findViewById(R.id.app_list_view);
        totalSizeView.setTypeface(FontUtil.getTypeface());
        cleanButton.setEnabled(false);
        cleanButton.setOnClickListener(this);
        // Shrinks the button while pressed; returning false lets the click still reach onClick.
        cleanButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    cleanButton.setScaleX(0.8F);
                    cleanButton.setScaleY(0.8F);
                } else if (action == MotionEvent.ACTION_UP) {
                    cleanButton.setScaleX(1.0F);
                    cleanButton.setScaleY(1.0F);
                }
                return false;
            }
        });
        dropBallView.setDrawPolygon(true);
        appListAdapter = new SelectableAppAdapter(this);
        // Four columns of app icons in the scan grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        appListView.setLayoutManager(layoutManager);
        d itemAnimator = new d();
        appListView.setItemAnimator(itemAnimator);
        appListView.setAdapter(appListAdapter);
    }

    private void initOverlayViews() {
        // A second, detached inflation of the same layout, later added as a window. The clean
        // button, grid and drop view are hidden, and the info block is stretched to full height so
        // only the count and the queue of icons show.
        overlayView = getLayoutInflater().inflate(R.layout.activity_powerboost, null);
        toastView = getLayoutInflater().inflate(R.layout.accessibility_toast_view, null);
        Toolbar overlayToolbar = (Toolbar) overlayView.findViewById(R.id.id_toolbar);
        overlayToolbar.setTitle(R.string.label_power_boost);
        overlayToolbar.setLogo(R.mipmap.ic_booster_ram_icon);
        overlayToolbar.setNavigationIcon(R.drawable.cl_backicon);
        overlayToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        overlayView.findViewById(R.id.cleanbutton).setVisibility(View.GONE);
        overlayView.findViewById(R.id.app_list_view).setVisibility(View.GONE);
        final WorldBodyView overlayDropView = (WorldBodyView) overlayView.findViewById(R.id.dropballview);
        overlayDropView.requestReset();
        overlayDropView.setVisibility(View.GONE);
        final RelativeLayout infoLayout = (RelativeLayout) overlayView.findViewById(R.id.total_info);
        ViewGroup.LayoutParams layoutParams = infoLayout.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        infoLayout.setLayoutParams(layoutParams);
        overlayTotalSizeView = (TextView) overlayView.findViewById(R.id.total_size_view);
        selectedAppList = (RecyclerView) overlayView.findViewById(R.id.selected_app_list);
        airplaneView = (ImageView) overlayView.findViewById(R.id.iv_airplane);
        airplaneFlowView = (ImageView) overlayView.findViewById(R.id.iv_airplane_flow);
        cloudView = (ImageView) overlayView.findViewById(R.id.iv_cloud);
        selectedAppList.setVisibility(View.VISIBLE);
        overlayTotalSizeView.setTypeface(FontUtil.getTypeface());
        // Keeps the queue strip at half the info block's inner width plus 24dp. For example, a
        // width of 1080 with 48px padding on each side gives (1080-96)/2 = 492px plus 24dp. The
        // listener is never removed, so this runs on every layout pass.
        infoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = selectedAppList.getLayoutParams();
                layoutParams.width = (infoLayout.getWidth() - infoLayout.getPaddingLeft() - infoLayout.getPaddingRight()) / 2 + DisplayUtil.dpToPx(PowerBoostActivity.this, 24);
                selectedAppList.setLayoutParams(layoutParams);
            }
        });
        // Reverse horizontal layout places position 0 at the trailing end, next to the airplane;
        // scrolling is disabled so the strip only changes by removal.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        selectedAppList.setLayoutManager(layoutManager);
        selectedAppAdapter = new SelectedAppAdapter(this);
        selectedAppList.setAdapter(selectedAppAdapter);
    }

    /**
     * The overlay counter shows how many apps are still queued, not a memory size.
     */
    final void refreshSelectedList() {
        overlayTotalSizeView.setText(String.valueOf(selectedApps.size()));
        selectedAppAdapter.notifyDataSetChanged();
    }

    /**
     * With true it only clears both lists and resets the counters, which is how startResultTask
     * empties the overlay; with false it also starts a fresh scan.
     */
    private void resetAndScan(final boolean boostInProgress) {
        dropBallView.requestDraw();
        pendingApps.clear();
        selectedApps.clear();
        appListAdapter.notifyDataSetChanged();
        selectedAppAdapter.notifyDataSetChanged();
        totalSizeView.setText(String.valueOf(selectedApps.size()));
        if (!boostInProgress) {
            final SharedPreferences prefs = getSharedPreferences("white_list", 0);
            new AsyncTask<Void, ApplicationInfo, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // Packages the user whitelisted under the "white_list" preferences are never
                    // offered for force-stop.
                    Set<String> whiteList = prefs.getStringSet("selected_app_name_set", new HashSet<String>());
                    Set<String> excludedList = ExcludedAppUtil.getExcluded();
                    String home = ExcludedAppUtil.getHomePackageName(PowerBoostActivity.this);
                    List<String> appList = DeviceScanner.listInstalledPackages(AppContext.getInstance(), false);
                    for (String pkg : appList) {
                        // Whitelisted, excluded and launcher packages are skipped.
                        if (whiteList.contains(pkg) || excludedList.contains(pkg) || pkg.equals(home)) {
                            continue;
                        }
                        try {
                            final ApplicationInfo app = getPackageManager().getApplicationInfo(pkg, 0);
                            if (powerAppPackageName == null) {
                                // The 64 ms pause spaces out the progress updates so icons arrive
                                // one by one in the grid.
                                Thread.sleep(64);
                                publishProgress(app);
                            } else if (powerAppPackageName.equals(app.packageName)) {
                                publishProgress(app);
                                // Only the requested app is boosted, stop scanning once it is found
                                break;
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }

                @Override
                protected void onProgressUpdate(ApplicationInfo... apps) {
                    appListAdapter.addApp(apps[0]);
                    selectedApps.add(apps[0]);
                    totalSizeView.setText(String.valueOf(selectedApps.size()));
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    dropBallView.requestReset();
                    if (pendingApps.size() == 0) {
                        openResultPage("");
                    }
                    // The clean button stays disabled until the scan has finished, so a boost
                    // never starts on a half-built queue.
                    cleanButton.setEnabled(true);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeOverlay swallows the error for a view that is not attached, so both windows can be
        // removed whether or not they were shown.
        removeOverlay(overlayView);
        removeOverlay(toastView);
        SwiftAccessibilityService.setServiceEnabled(false);
        EventBus.getDefault().unregister(this);
        // Drops a pending timeout and any delayed animation step so none of them runs after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        dropBallView.stopRendering();
    }

    @Subscribe
    public void onEventMainThread(ResultEvent event) {
        finishActivity(1024);
        overridePendingTransition(0, 0);
        // A result arrived, so the 5 s timeout armed for this app is cancelled before the next one
        // is armed.
        handler.removeMessages(W_TIMEOUT_WHAT);
        switch (event.code) {
            // -1003 is ignored and leaves the loop waiting; -1001 removes the overlay and ends the
            // activity.
            case -1003:
                break;
            case -1001:
                removeOverlay(overlayView);
                finish();
                break;
            default:
                // Any other result, including the force stop timeout (-1004), moves on to the next app
                AppLog.info("SwiftAccessibilityService:", "onEventMainThread", "mSelectedApps:", selectedApps.size());
                // Once the last queued app has been handled, the result is computed instead of
                // another animation.
                if (selectedApps.size() <= 0) {
                    AppLog.debug("SwiftAccessibilityService size == 0");
                    startResultTask();
                } else {
                    // The half-second gap lets the screen settle before the next icon flies off.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startForceStopAnimation();
                        }
                    }, 500L);
                }
                break;
        }
    }

    /**
     * The pre-step clears the lists on the main thread. The background step waits 500 ms, then
     * compares used memory with baseMemory. For example, 1,900,000,000 bytes before and
     * 1,800,000,000 after gives 100,000,000 freed, which is formatted for the result page.
     */
    final void startResultTask() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                resetAndScan(true);
            }

            @Override
            protected String doInBackground(Void... params) {
                if (fromNotification) {
                    ActivityHelper.dismissNotification(PowerBoostActivity.this);
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                long usedMemory = MemoryUtil.getUsedMemory(PowerBoostActivity.this);
                long freedSize = baseMemory - usedMemory;
                // Estimate the freed memory when the measured gain is negligible
                if (freedSize <= 1024) {
                    Random random = new Random();
                    // With selectedCount 5 and a random factor of 3 (range 1 to 9), this gives 5 *
                    // 3 * 1 MiB = 15 MiB; with selectedCount 0 it stays 0.
                    freedSize = (selectedCount * (random.nextInt(9) + 1) * 1024 * 1024);
                }
                String size = MemoryUtil.formatSize(freedSize);
                AppLog.info("SwiftAccessibilityService", freedSize, size);
                return size;
            }

            @Override
            protected void onPostExecute(String s) {
                openResultPage(s);
                // Cleared after the hand-off so a later onResume may scan again.
                boostInProgress = false;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Any exception, such as removing a view that was never added, is ignored, so this can be
     * called repeatedly.
     */
    private void removeOverlay(View v) {
        final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        try {
            windowManager.removeView(v);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the accessibility settings or from a force-stop screen resumes this
        // activity; the flag keeps the queue intact then.
        if (!boostInProgress) {
            resetAndScan(false);
        }
        AppLog.debug("PowerBoost::onResume");
    }

    /**
     * Collapses the header first (600 ms animation), then after 1 s captures baseMemory and adds
     * the overlay if any app is queued. The first fly-away waits until the strip has laid out
     * position 0, because startForceStopAnimation needs that view. The layout listener removes
     * itself on the first pass that finds it.
     */
    private void startCleanAnimation() {
        collapseTotalInfo();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (selectedApps.size() > 0) {
                    baseMemory = MemoryUtil.getUsedMemory(PowerBoostActivity.this);
                    boostInProgress = true;
                    if (!PowerBoostActivity.this.isFinishing()) {
                        addOverlay(overlayView);
                        refreshSelectedList();
                        selectedAppList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                                       int oldTop, int oldRight, int oldBottom) {
                                View firstView = selectedAppList.getLayoutManager().findViewByPosition(0);
                                if (firstView != null) {
                                    selectedAppList.removeOnLayoutChangeListener(this);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            startForceStopAnimation();
                                        }
                                    }, 500L);
                                }
                            }
                        });
                    }
                }
            }
        }, 1000);
    }

    /**
     * Grows the info block from its own height to the full content height while shrinking and
     * fading the button. For example, with startH 400 and endH 1600, a value of 1000 gives a scale
     * of 1 - 600/1200 = 0.5.
     */
    private void collapseTotalInfo() {
        dropBallView.setVisibility(View.GONE);
        final int startH = totalInfo.getHeight();
        final int endH = mainContent.getHeight();
        ValueAnimator animator = ValueAnimator.ofInt(startH, endH);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(600L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = totalInfo.getLayoutParams();
                int value = (Integer) animation.getAnimatedValue();
                layoutParams.height = value;
                totalInfo.setLayoutParams(layoutParams);
                float scale = 1f - (float) (value - startH) / (endH - startH);
                cleanButton.setScaleX(scale);
                cleanButton.setScaleY(scale);
                cleanButton.setAlpha(scale);
                // At the end the button is hidden and its scale and alpha are restored, so it
                // looks normal if shown again.
                if (value >= endH) {
                    cleanButton.setVisibility(View.INVISIBLE);
                    cleanButton.setAlpha(1f);
                    cleanButton.setScaleX(1f);
                    cleanButton.setScaleY(1f);
                    appListView.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    // Shows the view as a window above other apps while the accessibility service works
    final void addOverlay(View view) {
        // A TYPE_PHONE window is drawn above other apps. Because it is not focusable, key input
        // goes to the window beneath. If that add fails (no overlay permission), the boost list
        // goes into this activity's own window instead, so the boost continues without the
        // overlay above other apps; a failed hint is dropped.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // The overlay is locked to portrait whatever the screen beneath uses.
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // The hint must not take touches, so the user can still use the settings screen underneath
        // it.
        if (view == toastView)
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        // The application context's window manager is used so the window is not bound to this
        // activity's window.
        final WindowManager windowManager = (WindowManager) AppContext.getInstance().getSystemService(WINDOW_SERVICE);
        try {
            windowManager.addView(view, params);
        } catch (Exception e) {
            if (view == overlayView) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
                getWindowManager().addView(view, params);
            }
        }
    }

    /**
     * Animates one value from 0 through startY to maxY. Up to startY only the airplane rises and
     * its trail fades in; past startY the head icon rises with it and fades out. For example, with
     * the airplane top at 1500, the icon top at 1000, an icon height of 150 and an airplane height
     * of 100, startY = 1500-1000-150+100 = 450, and maxY adds 100dp. If the strip has no view at
     * position 0, only a log is written and no next step is started here.
     */
    final void startForceStopAnimation() {
        final View view = selectedAppList.getLayoutManager().findViewByPosition(0);
        if(null == view){
            AppLog.debug("SwiftAccessibilityService: animationView is null");
        }else {
            AppLog.info("SwiftAccessibilityService:", "startForceStopAnimation");
            airplaneView.setVisibility(View.VISIBLE);
            cloudView.setVisibility(View.VISIBLE);
            airplaneFlowView.setVisibility(View.VISIBLE);
            airplaneView.setAlpha(1);
            cloudView.setAlpha(1);
            int[] viewLocation = new int[2];
            int[] airplaneLocation = new int[2];
            view.getLocationOnScreen(viewLocation);
            airplaneView.getLocationOnScreen(airplaneLocation);
            final float startY = airplaneLocation[1] - viewLocation[1] -view.getHeight() + airplaneView.getHeight();
            final float maxY = startY + DisplayUtil.dpToPx(this, 100);
            AppLog.debug(airplaneView.getTranslationY());
            ValueAnimator animator = ValueAnimator.ofFloat(0, startY,maxY);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    if (value > startY) {
                        // Moves the icon by the distance beyond startY, so it starts rising only
                        // when the airplane reaches it.
                        view.setTranslationY(-value + startY);
                        view.setAlpha(1 - animation.getAnimatedFraction());
                        airplaneFlowView.setAlpha(1 - (value - startY) / (maxY - startY));
                    } else {
                        airplaneFlowView.setAlpha(value / startY);
                    }
                    airplaneView.setTranslationY(-value);
                    airplaneView.setAlpha(1 - animation.getAnimatedFraction());
                }
            });
            animator.addListener(new AnimatorListenerAdapter2() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the flight ends, the head of the queue is removed and the view is reset
                    // for the list's next item. The 5 s timeout is armed before the force-stop
                    // starts, so a lost result still advances the loop through handleMessage.
                    ObjectAnimator cloudAlpha = ObjectAnimator.ofFloat(cloudView, "alpha", 1, 0);
                    cloudAlpha.setDuration(500);
                    cloudAlpha.start();
                    String packageName;
                    if(selectedApps.size() > 0){
                        packageName = selectedApps.get(0).packageName;
                        selectedApps.remove(0);
                        refreshSelectedList();
                        view.setTranslationY(0);
                        view.setAlpha(1);
                        airplaneView.setTranslationY(0);
                        if(selectedApps.size() >= 0){
                            AppLog.debug("SwiftAccessibilityService: " + packageName);
                            if (!PowerBoostActivity.this.isFinishing()) {
                                handler.sendEmptyMessageDelayed(W_TIMEOUT_WHAT, 5000L);
                                // The service flag is switched on just before each force-stop, and
                                // switched off in onDestroy.
                                SwiftAccessibilityService.setServiceEnabled(true);
                                DeviceScanner.forceStopApp(PowerBoostActivity.this, packageName, false);
                            }
                        }
                    }else {
                        AppLog.debug("SwiftAccessibilityService unreachable");
                        // An animation ending with an empty queue goes straight to the result.
                        startResultTask();
                    }

                }
            });
            animator.setDuration(1000);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Does nothing while isPaused() is true. Otherwise it saves both clean timestamps, starts the
     * result screen with the info block as shared element "toresult" (or a plain start if that
     * throws), and finishes. An empty size leaves out the "resultSize" extra.
     */
    private void openResultPage(String resultSize) {
        if (!isPaused()) {
            org.util.prefs.PrefsHelper.putLong(this, "LAST_GLOBAL_CLEAN_TIME", System.currentTimeMillis());
            org.util.prefs.PrefsHelper.putLong(this, "LAST_POWER_BOOST_TIME", System.currentTimeMillis());
            Intent intent = new Intent(getApplicationContext(), BoosterResultActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("resultType", 1);
            if (!TextUtils.isEmpty(resultSize)) {
                intent.putExtra("resultSize", resultSize);
            }
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(PowerBoostActivity.this, totalInfo, "toresult");
            try {
                ActivityCompat.startActivity(PowerBoostActivity.this, intent, options.toBundle());
            } catch (Exception e) {
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * Request code used to tell the accessibility settings result apart in onActivityResult.
     */
    static final int RC_ACCESSIBILITY_SETTINGS = 1588;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // onActivityResult runs before onResume, so setting boostInProgress here keeps the
        // following onResume from rescanning. If the service is still off, nothing happens and the
        // user can tap again.
        if (requestCode == RC_ACCESSIBILITY_SETTINGS) {
            if (SwiftAccessibilityService.isServiceEnabled(this)) {
                boostInProgress = true;
                selectedCount = selectedApps.size();
                startCleanAnimation();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cleanbutton:
                // Without the service the user is sent to the accessibility settings through a
                // dialog; with it, cleaning starts at once.
                if (!SwiftAccessibilityService.isServiceEnabled(this)) {
                    new AlertDialog.Builder(this).setIcon(R.mipmap.system).setTitle(R.string.yellow_booster_app_name).setMessage(R.string.accessibility_hint)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SwiftAccessibilityService.openAccessibilitySettings(PowerBoostActivity.this, RC_ACCESSIBILITY_SETTINGS);
                                    // After 1 s the hint window is shown above the settings
                                    // screen, unless this activity is already finishing.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!PowerBoostActivity.this.isFinishing())
                                                showAccessibilityToast();
                                        }
                                    }, 1000);
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cleanButton.setEnabled(true);
                                }
                            }).create().show();
                } else {
                    EventLogger.logEvent("Going_SuperBooster", null, null);
                    selectedCount = selectedApps.size();
                    startCleanAnimation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds the hint window, and after its first layout slides the hint up from below over 500 ms.
     * Three seconds later it slides the hint back down and removes the window when that animation
     * ends. The layout listener removes itself so this runs once per add.
     */
    public void showAccessibilityToast() {
        addOverlay(toastView);
        toastView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                toastView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                final View titleView = toastView.findViewById(R.id.iv_toast_view);
                final TranslateAnimation animation = new TranslateAnimation(0f, 0f, titleView.getHeight(), 0f);
                animation.setDuration(500);
                titleView.startAnimation(animation);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, titleView.getHeight());
                        animation.setDuration(500);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                removeOverlay(toastView);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }
                        });
                        titleView.startAnimation(animation);
                    }
                }, 3000);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean success = false;
        if (msg.what == W_TIMEOUT_WHAT) {
            AppLog.info("SwiftAccessibilityService", "force stop message");
            EventBus.getDefault().post(new ResultEvent(-1004));
            success = true;
        }
        return success;
    }

    @Override
    public void onBackPressed() {
        // Both branches finish; only the general entry also dismisses popups and logs the back
        // event.
        if(powerAppPackageName != null){
            finish();
        }else {
            DisplayUtil.dismissPopups(this);
            EventLogger.logEvent("Back_SuperBooster", null, null);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = false;
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves exactly like the back button.
            case android.R.id.home:
                onBackPressed();
                success = true;
                break;
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }
        return success;
    }
}
