/*
 * Main screen of the app. onCreate builds the toolbar, the side drawer and a two-tab ViewPager,
 * then initializes configuration synchronously and registers the Launch ad map with an analytics
 * delegate. It also submits a background config-download task, preloads ads, prepares the gift-ad
 * button and handles the launching intent. handleIntent waits for the first layout, then after one
 * second either switches to the booster tab and starts a clean, or runs the usage-access prompts.
 * onResume runs UpgradeCheckTask, which fills the package-private updateManager field and calls
 * back into showUpgradeDialog on the UI thread. The helper tasks share the package-private fields
 * viewPager, tabAdapter and updateManager with this class.
 */
package mobi.caldador.booster.modules.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.max.maxlibrary.MaxHelper;
import com.max.maxlibrary.log.Logger;
import com.mobi.swift.common.library.LocationChecker;
import com.cytalor.fragment.H5LazyFragment;
import com.cytalor.utils.EventReport;
import com.cytalor.utils.Launch;
import com.cytalor.utils.LoggerDelegate;
import com.tencent.stat.StatService;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import mobi.melvono.adlibrary.AdManager;
import mobi.melvono.adlibrary.internal.ad.Ad;
import mobi.melvono.adlibrary.internal.ad.AdError;
import mobi.melvono.adlibrary.internal.ad.IAd;
import mobi.melvono.adlibrary.internal.ad.OnAdClickListener;
import mobi.melvono.adlibrary.internal.ad.OnAdLoadListener;
import mobi.melvono.adlibrary.internal.ad.OnCancelAdListener;
import mobi.melvono.adlibrary.internal.ad.WrapInterstitialAd;
import mobi.zennora.toolboxlibrary.analytics.EventLogger;
import mobi.zennora.toolboxlibrary.config.ConfigLoader;
import mobi.zennora.toolboxlibrary.config.ConfigManager;
import mobi.caldador.booster.AppContext;
import mobi.caldador.booster.AppLog;
import mobi.caldador.booster.R;
import mobi.caldador.booster.data.prefs.PreferenceStore;
import mobi.caldador.booster.modules.booster.BoosterTabFragment;
import mobi.caldador.booster.modules.main.base.TabFragmentAdapter;
import mobi.caldador.booster.uibase.BaseActivity;
import mobi.caldador.booster.upgrade.UpgradeDialog;
import mobi.caldador.booster.upgrade.UpgradeManager;
import mobi.caldador.booster.util.DisplayUtil;
import mobi.caldador.booster.view.BoosterFAB;
import mobi.caldador.booster.view.BoosterTabLayout;

import org.tasks.TaskRunner;

import pl.droidsonroids.gif.GifImageButton;

/**
 * Implements SidebarCallback through setCloseAction, which lets a caller queue work that runs once
 * the drawer has finished closing.
 */
public class MainActivity extends BaseActivity implements SidebarCallback {
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Package-private so the posted runnable in handleIntent and other classes in this package can
     * switch tabs.
     */
    ViewPager viewPager;
    public BoosterFAB boosterFab;
    /**
     * Holds the two tab fragments; handleIntent asks it for the current fragment to reach
     * BoosterTabFragment.
     */
    TabFragmentAdapter tabAdapter;

    /**
     * Time of the last back press that showed the exit toast. It starts at zero, so the first
     * press always differs by more than 2000 ms and shows the toast.
     */
    private long lastBackPressTime;

    /**
     * Filled by initLaunch with ad ids and a source tag before it is handed to the Launch
     * constructor.
     */
    private Map<String, String> launchParams = new HashMap<>();

    private Launch launch;
    /**
     * Pending action queued by setCloseAction. onDrawerClosed runs it, and onDrawerOpened clears
     * it so a stale action is not run on a later close.
     */
    DrawerCloseAction drawerCloseAction;
    /**
     * Null until UpgradeCheckTask first runs and creates it; showUpgradeDialog relies on that
     * having happened.
     */
    UpgradeManager updateManager;

    /**
     * Each task keeps a reference to this activity so it can read and write its fields.
     */
    private Runnable upgradeCheckTask = new UpgradeCheckTask(this);
    private Runnable configInitTask = new ConfigInitTask(this);
    private Runnable taskServiceTask = new TaskServiceTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initToolbar();
        initDrawer();
        initViews();
        // Config is set up on the main thread before anything that reads ConfigManager.getConfig,
        // such as checkUsageAccess reached later through handleIntent.
        ConfigManager.init(AppContext.get());
        ConfigLoader.load(AppContext.get());
        initLaunch();
        // Requests the config download from TaskIntentService without blocking onCreate.
        TaskRunner.submit(taskServiceTask);
        preloadAds();
        // Must follow initViews, because showGiftAd uses giftView, which initViews looks up.
        showGiftAd();
        // The launching intent goes through the same path as intents later delivered to
        // onNewIntent.
        handleIntent(getIntent());
        EventLogger.reportEvent("real_active", null, null, null);
    }

    /**
     * Starts a preload request for each listed ad id. Each request gets its own fresh
     * AdLoadAdapter, and its result is not acted on here.
     */
    private void preloadAds() {
        String[] ids = new String[]{
                "20003",
                "20004",
                "20306",
                "20205",
                "20407",
        };
        for (String id : ids) {
            Ad ad = new Ad.Builder(getApplicationContext(), id)
                    .isPreLoad(true)
                    .build();
            AdManager.getInstance().loadAd(getApplicationContext(), ad, new AdLoadAdapter());
        }
    }

    GifImageButton giftView;

    private SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable> giftTarget;

    /**
     * Works in two phases. If the gift ad is not cached, it hides the button, preloads the ad and
     * calls itself again from the load callback. Once the ad is cached, it builds a display ad
     * sized to the screen width by 300 and loads the gift icon; the button appears when the icon
     * arrives. A click loads the ad into a dialog.
     */
    final void showGiftAd() {
        if (!AdManager.getInstance().isAdReady("20002")) {
            AppLog.debug("AD_SDK check gift ad cache");
            // The button stays hidden until both a cached ad and its icon are available.
            giftView.setVisibility(View.GONE);
            final Ad ad = new Ad.Builder(getApplicationContext(), "20002")
                    .isPreLoad(true)
                    .build();
            AdManager.getInstance().loadAd(getApplicationContext(), ad, new AdLoadAdapter() {
                @Override
                public void onLoad(IAd ad) {
                    AppLog.log("AD_SDK", "gift cache loaded");
                    // The load completes asynchronously, so the method does not re-enter once the
                    // activity is finishing.
                    if (!isFinishing())
                        showGiftAd();
                }
            });
            // The display branch below is reached only on a later call, once the cache reports
            // ready.
            return;
        }
        AppLog.debug("AD_SDK loading gift ad");
        // The screen width in pixels is converted through DisplayUtil.fromPx to set the ad width.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Container the ad renders into. The same layout later becomes the dialog's content view.
        final FrameLayout layout = new FrameLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final Ad ad = new Ad.Builder(getApplicationContext(), "20002")
                .setWidth(DisplayUtil.fromPx(this, dm.widthPixels))
                .setHight(300)
                .setParentViewGroup(layout)
                .isPreLoad(false)
                .build();
        // The button becomes visible again only in onResourceReady, after the icon has loaded.
        giftView.setVisibility(View.GONE);
        // Kept in a field so onDestroy can clear the Glide request. Each call replaces the
        // previous target.
        giftTarget = new SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            @Override
            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
                giftView.setVisibility(View.VISIBLE);
                giftView.setImageDrawable(resource);
                // An animated icon is set to loop once and started, so it plays a single time when
                // it appears.
                if (resource.isAnimated()) {
                    resource.setLoopCount(1);
                    resource.start();
                }
            }
        };
        // Uses the application context with Glide, and loads the icon at 44 dp square without a
        // transition.
        Glide.with(AppContext.get())
                .load(AdManager.getInstance().getGiftIcon(this))
                .override(DisplayUtil.fromDp(this, 44), DisplayUtil.fromDp(this, 44))
                .dontAnimate()
                .into(giftTarget);

        // Each call installs a new listener, so a click always loads the ad built in the most
        // recent call.
        giftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.getInstance().loadAd(getApplicationContext(), ad, new OnAdLoadListener() {

                    @Override
                    public void onLoad(IAd ad) {
                        Log.d("AD_SDK", "gift onViewLoaded");

                        // A view can have only one parent. The layout is detached from any earlier
                        // parent so setView followed by show does not throw IllegalStateException.
                        ViewGroup parent = (ViewGroup) layout.getParent();
                        if (parent != null)
                            parent.removeView(layout);
                        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(MainActivity.this)
                                .setCancelable(true).create();
                        dialog.setView(layout);
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        // ColorDrawable(0) is fully transparent, so only the ad content is visible
                        // inside the dialog.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        // Both cancelling and clicking the ad close the dialog.
                        ad.setOnCancelAdListener(new OnCancelAdListener() {
                            @Override
                            public void cancelAd() {
                                dialog.cancel();
                            }
                        });
                        ad.setOnAdClickListener(new OnAdClickListener() {
                            @Override
                            public void onAdClicked() {
                                dialog.cancel();
                            }
                        });
                        // Once the activity is finishing, the dialog is neither shown nor is the
                        // next gift ad prepared.
                        if (!isFinishing()) {
                            dialog.show();
                            // Full screen width by 300 dp, matching the height the ad was requested
                            // with. Set after show, which resets a floating window to wrap content.
                            dialog.getWindow().setLayout(dm.widthPixels, DisplayUtil.fromDp(MainActivity.this, 300));
                            // Prepares the next gift ad. If none is cached, this hides the button
                            // and starts a new preload.
                            showGiftAd();
                        }
                    }

                    @Override
                    public void onLoadFailed(AdError error) {
                        Log.d("AD_SDK", "gift onViewLoadFailed :" + error.toString());
                    }

                    @Override
                    public void onLoadInterstitialAd(WrapInterstitialAd wrapAd) {
                        Log.d("AD_SDK", "gift onInterstitialAdLoaded");
                        wrapAd.show();
                    }

                });
            }
        });
    }

    /**
     * Runs only from handleIntent, and the usage-access part only on Lollipop or later with
     * MaxHelper support. The first path needs the first-check flag still set, access available but
     * not granted, and config allowing it; it shows a one-time prompt. Otherwise, if access is
     * available and not granted, showUsageAccessDialog applies its counted throttling. The else
     * branch is also taken while the flag is still set but config turns the prompt off. The logger
     * debug switch at the end runs whether or not the SDK check passed.
     */
    final void checkUsageAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && MaxHelper.isSupported(this)) {
            if (PreferenceStore.getBoolean("LaunchBoosting_FIRST_CHECK", true)
                    && MaxHelper.isAvailable(this) && !MaxHelper.isGranted(this)
                    && ConfigManager.getConfig(this).getConsts().isShowUsageAccessSetting()) {
                // The flag is cleared before the dialog shows, so dismissing it with No still uses
                // up the one-time prompt.
                PreferenceStore.putBoolean("LaunchBoosting_FIRST_CHECK", false);
                new AlertDialog.Builder(this).setIcon(R.mipmap.system).setTitle(R.string.yellow_booster_app_name)
                        .setMessage(R.string.launch_boosting_hint)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MaxHelper.requestUsageAccess(MainActivity.this);
                                showOverlayToast();
                            }
                        }).setNegativeButton(android.R.string.no, null).create().show();
            } else if (!MaxHelper.isGranted(this) && MaxHelper.isAvailable(this)) {
                // The throttled prompt used after the one-time prompt, or when config disables it.
                showUsageAccessDialog();
            }
        }
        // A marker file on external storage switches the library into test mode
        Logger.setDebugEnabled(new File(Environment.getExternalStorageDirectory(), "abcxxxtestmodefilexxx").exists());
    }

    /**
     * Adds a full-screen TYPE_PHONE window through the application's WindowManager. It is not
     * touchable or focusable, so it does not block input beneath it. After its first layout, the
     * icon slides up from its own height over 500 ms and stays for 3000 ms. It then slides back
     * down over 500 ms, after which the window is removed, about four seconds in all.
     */
    final void showOverlayToast() {
        final WindowManager windowManager = (WindowManager) AppContext.get().getSystemService(WINDOW_SERVICE);
        final View view = getLayoutInflater().inflate(R.layout.accessibility_toast_view, null);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // addView of an overlay window can throw, for example when the app may not draw overlays;
        // the exception is swallowed so the dialog click handler still completes.
        try {
            windowManager.addView(view, params);
        } catch (Exception ignored) {
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the animation starts only on the first layout
                // pass and is not restarted by later passes.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                final View toastIcon = view.findViewById(R.id.iv_toast_view);
                // The start offset uses the icon's measured height, which is known only after
                // layout; that is why this code waits for onGlobalLayout.
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, toastIcon.getHeight(), 0);
                translateAnimation.setDuration(500L);
                toastIcon.startAnimation(translateAnimation);
                // The icon stays in place for 3000 ms before the slide-out starts.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, toastIcon.getHeight());
                        anim.setDuration(500L);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The window is removed only when the slide-out ends. Failures are
                                // ignored, for example when the earlier addView had failed.
                                try {
                                    windowManager.removeView(view);
                                } catch (Exception ignored) {
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        toastIcon.startAnimation(anim);
                    }
                }, 3000L);
            }
        });
    }

    /**
     * Throttles the usage-access prompt with stored counters, reset whenever the versionCode
     * changes. While both counters are below their config limits, each call increments the check
     * count. When it reaches the check limit, it resets to 0, the show count rises and the dialog
     * appears. Example with check limit 3 and show limit 2: calls 1 and 2 only count, call 3 shows
     * the dialog (show count 1), and call 6 shows the second one. After that nothing appears until
     * the version changes. A check limit of 0 means the prompt never shows.
     */
    private void showUsageAccessDialog() {
        int version = 0;
        try {
            // If the package lookup fails, version stays 0 and is compared like any other value.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception ignored) {
        }
        if (PreferenceStore.getInt("LaunchBoosting_LAST_VERSION", 0) != version) {
            PreferenceStore.putInt("LaunchBoosting_CHECK_COUNT", 0);
            PreferenceStore.putInt("LaunchBoosting_SHOW_COUNT", 0);
            PreferenceStore.putInt("LaunchBoosting_LAST_VERSION", version);
        }
        int checkCount = PreferenceStore.getInt("LaunchBoosting_CHECK_COUNT", 0);
        int showCount = PreferenceStore.getInt("LaunchBoosting_SHOW_COUNT", 0);
        if (checkCount < ConfigManager.getConfig(this).getConsts().getCheckUsageAccessCount()
                && showCount < ConfigManager.getConfig(this).getConsts().getShowUsageAccessDialogCount()) {
            checkCount++;
            PreferenceStore.putInt("LaunchBoosting_CHECK_COUNT", checkCount);
            if (checkCount == ConfigManager.getConfig(this).getConsts().getCheckUsageAccessCount()) {
                PreferenceStore.putInt("LaunchBoosting_CHECK_COUNT", 0);
                // The show is counted before the finishing check, so a prompt skipped because the
                // activity is finishing still uses up one of the allowed shows.
                PreferenceStore.putInt("LaunchBoosting_SHOW_COUNT", ++showCount);
                if (!isFinishing()) {
                    new AlertDialog.Builder(this).setIcon(R.mipmap.system)
                            .setTitle(R.string.yellow_booster_app_name)
                            .setMessage(R.string.launch_boosting_hint)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MaxHelper.requestUsageAccess(MainActivity.this);
                                    showOverlayToast();
                                }
                            }).setNegativeButton(android.R.string.no, null).create().show();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the upgrade check on every resume. UpgradeCheckTask reports back through
        // showUpgradeDialog on the UI thread.
        TaskRunner.execute(upgradeCheckTask);
        EventLogger.logEvent("Enter_App", null, null);
        // A one-time jump to the overlay-permission settings. It needs Android M or later, no
        // overlay permission yet, and usage access both available and granted. The flag is cleared
        // before the settings screen starts, so it is never attempted twice.
        if (PreferenceStore.getBoolean("LaunchBoosting_FIRST_CHECK_ALERT", true)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !canDrawOverlays()
                && MaxHelper.isAvailable(this) && MaxHelper.isGranted(this)) {
            PreferenceStore.putBoolean("LaunchBoosting_FIRST_CHECK_ALERT", false);
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
            // The settings screen is started only when the first resolved activity is enabled and
            // exported; otherwise startActivity could fail.
            if (list.size() > 0 && list.get(0).activityInfo.enabled && list.get(0).activityInfo.exported) {
                startActivity(intent);
            }
        }
    }

    /**
     * Calls Settings.canDrawOverlays through reflection on a new Settings instance. Any failure,
     * such as a missing method, is printed and yields false, which onResume treats as "cannot draw
     * overlays".
     */
    private boolean canDrawOverlays() {
        boolean result = false;
        try {
            result = (Boolean) Settings.class.getMethod("canDrawOverlays", Context.class)
                    .invoke(Settings.class.newInstance(), MainActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        setSupportActionBar(toolbar);
    }

    private void initLaunch() {
        // Maps each slot key to its ad id and adds the source tag; the whole map is passed to the
        // Launch constructor.
        launchParams.put("roll", "20051");
        launchParams.put("icon", "20054");
        launchParams.put("list1", "20052");
        launchParams.put("list2", "20053");
        launchParams.put("full", "20055");
        launchParams.put("bottom", "20056");
        launchParams.put("Source", "booster");
        launch = new Launch(getApplicationContext(), launchParams);
        // The delegate forwards report events to EventLogger and the begin, end and custom events
        // to StatService. Each call builds a Properties object holding one key and value.
        // Properties rejects null keys and values with NullPointerException. onDestroy unsets the
        // delegate so it stops referencing this activity.
        EventReport.setLoggerDelegate(new LoggerDelegate() {

            @Override
            public void onReportEvent(String event, String property, Long value) {
                EventLogger.logEventWithValue(event, property, value, null);
            }

            @Override
            public void onMTAEvent(Context context, String eventName, String keyName, String value) {
                Properties prop = new Properties();
                prop.setProperty(keyName, value);
                StatService.trackCustomKVEvent(MainActivity.this, eventName, prop);
            }

            @Override
            public void onMTABeginEvent(Context context, String eventName, String keyName,
                                        String value) {
                Properties prop = new Properties();
                prop.setProperty(keyName, value);
                StatService.trackCustomBeginKVEvent(MainActivity.this, eventName, prop);

            }

            @Override
            public void onMTAEndEvent(Context context, String eventName, String keyName, String value) {
                Properties prop = new Properties();
                prop.setProperty(keyName, value);
                StatService.trackCustomEndKVEvent(MainActivity.this, eventName, prop);
            }
        });

    }

    // 侧拉滑动部分
    private void initDrawer() {
        // The drawer does not take focus in touch mode.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setFocusableInTouchMode(false);
        // Opening logs the sidebar event and clears any queued close action. Closing runs the
        // queued action, which setCloseAction may have stored while the drawer was open.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
                EventLogger.logEvent("Show_Sidebar", null, null);
                drawerCloseAction = null;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                invalidateOptionsMenu();
                if (drawerCloseAction != null) {
                    drawerCloseAction.onClose();
                }
            }
        };
        // Matches the toolbar's drawer indicator to the drawer's current state before the toggle
        // is registered as the listener.
        drawerToggle.syncState();
        drawerLayout.setDrawerListener(drawerToggle);
    }

    // 滑动部分
    private void initViews() {
        BoosterTabLayout tabLayout = (BoosterTabLayout) findViewById(R.id.layout_tab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(0);
        boosterFab = (BoosterFAB) findViewById(R.id.floating_action);
        // Titles and fragment classes are matched by index. Index 0 must stay BoosterTabFragment,
        // because handleIntent switches to item 0 and expects that type.
        String[] titles = new String[]{getString(R.string.label_booster), getString(R.string.label_discovery)};
        Class[] classes = new Class[]{BoosterTabFragment.class, H5LazyFragment.class};
        tabAdapter = new TabFragmentAdapter(getSupportFragmentManager(), classes);
        tabAdapter.setTitles(titles);
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Must be set before onCreate calls showGiftAd.
        giftView = (GifImageButton) findViewById(R.id.gift_view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                return true;
            } else {
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        event.getRepeatCount() == 0) {
                    if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                        Toast.makeText(this, R.string.toask_exit_app, Toast.LENGTH_SHORT).show();
                        lastBackPressTime = System.currentTimeMillis();
                    } else {
                        finish();
                    }
                    return true;
                }

                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setCloseAction(DrawerCloseAction action) {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
        this.drawerCloseAction = action;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLog.log("onNewIntent", intent);
        if (intent != null) {
            if (intent.getBooleanExtra("language", false)) {
                startActivity(intent);
                finish();
            } else {
                setIntent(intent);
                handleIntent(intent);
            }
        }
    }

    /**
     * Handles an intent once, on the ViewPager's next global layout, after a further 1000 ms
     * delay. A notification flag, or action 1 or 4097, switches to tab 0 and asks a current
     * BoosterTabFragment to start cleaning; action 1 is also logged. Otherwise, when
     * LocationChecker.check returns false and the activity is not finishing, it runs
     * checkUsageAccess. Nothing happens if viewPager is still null.
     */
    private void handleIntent(final Intent intent) {
        if (viewPager != null) {
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boolean notify = intent.getBooleanExtra("Notification", false);
                            int action = intent.getIntExtra("action", 0);
                            if (notify || action == 1
                                    || action == 4097) {
                                if (action == 1)
                                    EventLogger.logEvent("Click_State_CentreBooster", null, null);
                                if (viewPager.getCurrentItem() != 0) {
                                    viewPager.setCurrentItem(0, true);
                                }
                                Fragment currentFragment = tabAdapter.getCurrentFragment();
                                if (currentFragment != null &&
                                        currentFragment instanceof BoosterTabFragment) {
                                    BoosterTabFragment fragment = (BoosterTabFragment) currentFragment;
                                    fragment.startClean();
                                }
                            } else if (!LocationChecker.check(MainActivity.this) && !isFinishing()) {
                                checkUsageAccess();
                            }
                        }
                    }, 1000);
                    // The listener removes itself inside its own callback, which makes it
                    // one-shot; the delayed runnable is already posted by then.
                    viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    /**
     * Copies the drawer's drawing cache into a new bitmap before disabling the cache, because
     * disabling it discards the cached bitmap. Returns null when no cache is produced.
     */
    public Bitmap captureDrawer() {
        Bitmap bitmap = null;
        drawerLayout.setDrawingCacheEnabled(true);
        Bitmap temp = drawerLayout.getDrawingCache();
        if (temp != null) {
            bitmap = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(),
                    temp.getHeight());
            drawerLayout.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    final void showUpgradeDialog() {
        // The manager's shouldShowDialog result decides whether the dialog offers to be disabled.
        final boolean allowDisable = updateManager.shouldShowDialog();
        try {
            new UpgradeDialog(this, allowDisable).show();
            // The dialog is marked shown only after show returns without an exception; a failure
            // is only logged.
            updateManager.markShown();
        } catch (Exception e) {
            Log.d(tag, e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the Glide target cancels a pending icon load so it does not touch giftView
        // after destroy.
        super.onDestroy();
        if (giftTarget != null) {
            Glide.clear(giftTarget);
        }
        EventReport.setLoggerDelegate(null);
        launch = null;
        AppLog.log(tag, "onDestroy");
    }
}
