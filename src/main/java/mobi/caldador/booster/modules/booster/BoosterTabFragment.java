/*
 * Runs the booster tab: a four-column grid of launchable game apps, with optional promo cells and
 * two icon-ad slots, and a status panel for RAM, CPU temperature and game storage. The panel
 * refreshes every three seconds while the tab is resumed, and a one-tap clean resets it.
 * onActivityCreated builds the adapter around the shared items list and starts the first app load.
 * onResume refreshes and arms the Handler, whose message 0 re-arms itself until onPause removes
 * it. Background AsyncTasks gather data and deliver it in onPostExecute, where items,
 * previousItems and the views change. Ad callbacks and package events splice entries into the same
 * items list, so its order is kept by index arithmetic.
 */
package mobi.caldador.booster.modules.booster;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.melvono.adlibrary.AdManager;
import mobi.melvono.adlibrary.internal.ad.AdError;
import mobi.melvono.adlibrary.internal.ad.Ad;
import mobi.melvono.adlibrary.internal.ad.IAd;
import mobi.melvono.adlibrary.internal.ad.OnAdClickListener;
import mobi.melvono.adlibrary.internal.ad.OnAdLoadListener;
import mobi.melvono.adlibrary.internal.ad.WrapInterstitialAd;
import mobi.zennora.toolboxlibrary.analytics.EventLogger;
import mobi.zennora.toolboxlibrary.channel.ChannelHelper;
import mobi.zennora.toolboxlibrary.config.ConfigManager;
import mobi.caldador.booster.R;
import mobi.caldador.booster.AppContext;
import mobi.caldador.booster.AppLog;
import mobi.caldador.booster.data.db.AppRecordStore;
import mobi.caldador.booster.data.db.model.AppRecord;
import mobi.caldador.booster.data.prefs.PreferenceStore;
import mobi.caldador.booster.event.BlurredBitmapEvent;
import mobi.caldador.booster.event.PackageChangeEvent;
import mobi.caldador.booster.games.AppListLoader;
import mobi.caldador.booster.model.AppEntry;
import mobi.caldador.booster.model.RamUsage;
import mobi.caldador.booster.model.StorageUsage;
import mobi.caldador.booster.model.TemperatureInfo;
import mobi.caldador.booster.modules.appSelector.AppSelectorActivity;
import mobi.caldador.booster.modules.appboost.AppBoostActivity;
import mobi.caldador.booster.modules.cpuCooling.CpuCoolingActivity;
import mobi.caldador.booster.modules.gate.BoosterGate;
import mobi.caldador.booster.modules.main.AdLoadAdapter;
import mobi.caldador.booster.modules.main.MainActivity;
import mobi.caldador.booster.modules.main.base.BaseTabFragment;
import mobi.caldador.booster.modules.powerBoost.PowerBoostActivity;
import mobi.caldador.booster.modules.prompt.BoostAdPrompter;
import mobi.caldador.booster.modules.setting.SettingActivity;
import mobi.caldador.booster.modules.storage.StorageActivity;
import mobi.caldador.booster.system.ActivityHelper;
import mobi.caldador.booster.system.DeviceHardware;
import mobi.caldador.booster.system.cpu.CpuTemperature;
import mobi.caldador.booster.util.DisplayUtil;
import mobi.caldador.booster.util.GameAppList;
import mobi.caldador.booster.util.ImageUtil;
import mobi.caldador.booster.util.MemoryUtil;
import mobi.caldador.booster.util.shortcut.ShortcutHelper;
import mobi.caldador.booster.view.AnimTexView;
import mobi.caldador.booster.view.BoosterBottomLayout;
import mobi.caldador.booster.view.BoosterFAB;
import mobi.caldador.booster.view.BoosterPullLayout;
import mobi.caldador.booster.view.OnWrapClickListener;
import mobi.caldador.booster.view.WheelTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.toolkit.TaskRunner;
import org.toolkit.prefs.PreferenceHelper;

public class BoosterTabFragment extends BaseTabFragment implements Handler.Callback, View.OnClickListener, OnWrapClickListener {

    private final int levelLow = 0;
    private final int levelMid = 0;
    private final int levelHigh = 1;
    private BoosterBottomLayout bottomLayout;
    private TextView gameBoosterText;
    private TextView stateLabel;
    /**
     * Only the most recent app load is held here, so onDestroyView can cancel at most that one.
     */
    private AsyncTask loadAppTask;
    /**
     * Lets refreshStatus skip a new refresh while the previous one is still running.
     */
    private AsyncTask refreshTask;

    private RecyclerView recyclerView;

    private BoosterAdapter adapter;

    /**
     * Last state shown; updateState compares against it to skip repeating the state animations.
     */
    private BoosterState currentState;
    private BoosterPullLayout pullLayout;

    private WheelTextView totalPercentText;
    private AnimTexView stateText;
    private AnimTexView collapseStateText;
    private AnimTexView recommendText;
    private TextView collapseStateLabel;

    private LinearLayout loadingProgress;

    private View cpuLayout;
    private View ramLayout;
    private View storageLayout;

    private BoosterFAB topFab;
    private BoosterFAB bottomFab;
    /**
     * Delay between periodic status refreshes; onResume and handleMessage both schedule message 0
     * with it.
     */
    private final long refreshIntervalMs = 3 * 1000L;
    /**
     * Uses this fragment as its Callback; message 0 is the only what value acted on, and it drives
     * the periodic refresh loop.
     */
    Handler handler = new Handler(this);
    /**
     * Exact list from the last completed app load, trailing placeholder included. updateAppList
     * uses its first element to find where the app block starts in items, then removes all of it.
     * It starts empty, so the first load always takes the full rebuild path.
     */
    List<Object> previousItems = new ArrayList<>();
    /**
     * Shared with BoosterAdapter at construction and through setItems, and changed in place by app
     * loads, ad callbacks and hides.
     */
    volatile List<Object> items;
    /**
     * Set by the first refresh result, so only that result animates the numbers over 2000 ms;
     * later refreshes pass -1.
     */
    boolean firstResultShown;
    /**
     * Read once in onCreate; it decides whether the two "YellowBattery" marker entries head the
     * grid and whether grid spacing decoration is added.
     */
    boolean showYellowBattery;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before onCreateView, because the grid decoration choice there depends on
        // showYellowBattery.
        ConfigManager configManager = ConfigManager.getInstance(getActivity());
        showYellowBattery = configManager.getConsts().isShowYellowBattery();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tab_booster, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.gridview);

        pullLayout = (BoosterPullLayout) v.findViewById(R.id.layout_collapse);
        topFab = (BoosterFAB) v.findViewById(R.id.top_floating_action);
        bottomFab = (BoosterFAB) v.findViewById(R.id.bottom_floating_action);

        totalPercentText = (WheelTextView) v.findViewById(R.id.textview_total_percent);
        stateText = (AnimTexView) v.findViewById(R.id.textview_state);
        collapseStateText = (AnimTexView) v.findViewById(R.id.textview_collapse_state);
        recommendText = (AnimTexView) v.findViewById(R.id.text_recommend);

        bottomLayout = (BoosterBottomLayout) v.findViewById(R.id.layout_bottom);

        gameBoosterText = (TextView) v.findViewById(R.id.textview_gamebooster);

        stateLabel = (TextView) v.findViewById(R.id.textview_state_label);
        stateLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        collapseStateLabel = (TextView) v.findViewById(R.id.textview_collapse_state_label);
        collapseStateLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        loadingProgress = (LinearLayout) v.findViewById(R.id.pb_loading_progressbar);

        cpuLayout = v.findViewById(R.id.layout_cpu);
        ramLayout = v.findViewById(R.id.layout_ram);
        storageLayout = v.findViewById(R.id.layout_storage);


        loadingProgress.setVisibility(View.GONE);

        GridLayoutManager glm = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(glm);
        if (showYellowBattery) {
            recyclerView.addItemDecoration(new GridSpacingDecoration());
        }
        // FAB taps go through onWrapClick, while the three status panels go through onClick.
        topFab.setOnWrapClickListener(this);
        bottomFab.setOnWrapClickListener(this);
        cpuLayout.setOnClickListener(this);
        ramLayout.setOnClickListener(this);
        storageLayout.setOnClickListener(this);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before loadGameApps, so the adapter and every later load share this one list
        // instance.
        items = new ArrayList<>();
        adapter = new BoosterAdapter(this, items);
        recyclerView.setAdapter(adapter);
        // Registered with each new view, as onDestroyView unregisters.
        EventBus.getDefault().register(this);
        // A null package name reloads the grid without purging any stored record.
        loadGameApps(null);
        warmUpCleaner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes at once, then starts the periodic chain three seconds later. Re-setting the
        // same adapter rebinds the grid on each resume.
        refreshStatus();
        handler.sendEmptyMessageDelayed(0, refreshIntervalMs);
        recyclerView.setAdapter(adapter);
        EventLogger.onPageStart("BoosterTab");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing message 0 breaks the self-rescheduling loop in handleMessage. A refresh task
        // already running still delivers its result.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        EventLogger.onPageEnd("BoosterTab");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only tasks in the RUNNING state are cancelled. For a cancelled AsyncTask, onPostExecute
        // is not called, so its result never reaches items.
        if (loadAppTask != null && loadAppTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadAppTask.cancel(true);
        }
        if (refreshTask != null && refreshTask.getStatus() == AsyncTask.Status.RUNNING) {
            refreshTask.cancel(true);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onWrapClick(View v) {
        // Taps are ignored while either FAB reports it is animating. startClean runs that
        // animation from start to finish, so taps during a clean do not start another one.
        if (!topFab.isAnimating() && !bottomFab.isAnimating()) {
            startClean();
            EventLogger.logEvent("Click_CentreBooster", null, null);
        }
    }

    @Override
    public void onClick(View v) {
        // Each panel click first requests a preload of this placement. It uses an anonymous
        // AdLoadAdapter that adds no overrides, then opens the matching screen.
        Ad ad = new Ad.Builder(getActivity(), "20001")
                .isPreLoad(true)
                .build();
        AdManager.getInstance().loadAd(getActivity(), ad, new AdLoadAdapter() {
        });
        // Ids other than the three panels open nothing, but still trigger the preload above.
        switch (v.getId()) {
            case R.id.layout_cpu:
                startActivity(new Intent(getActivity(), CpuCoolingActivity.class));
                EventLogger.logEvent("Click_CPUCooling", null, null);
                break;
            case R.id.layout_ram:
                startActivity(new Intent(getActivity(), PowerBoostActivity.class));
                EventLogger.logEvent("Click_SuperBooster", null, null);
                break;
            case R.id.layout_storage:
                startActivity(new Intent(getActivity(), StorageActivity.class));
                EventLogger.logEvent("Click_CleanRubbish", null, null);
                break;
        }
    }


    public void onItemClick(View view, int position) {
        // -1 is the "no position" value. Otherwise the position indexes items directly, so it
        // counts marker and ad cells too.
        if (position == -1) {
            return;
        }
        Object item = items.get(position);
        if (item instanceof AppEntry) {
            EventLogger.logEvent("Click_StartApp", null, null);
        }
        // For a marker cell, the configured package is launched if an intent for it exists. If
        // not, the configured URL is viewed.
        if ("YellowBattery".equals(item)) {
            EventLogger.logEvent("Click_YellowBattery", null, null);
            String pkg = ConfigManager.getInstance(getActivity()).getConsts().getYellowBatteryPkgName();
            String url = ConfigManager.getInstance(getActivity()).getConsts().getYellowBatteryUrl();
            // The launch is recorded before either branch runs, so it is logged even when only the
            // URL can be opened.
            AppLog.recordLaunch(pkg, url);
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent != null) {
                EventLogger.logEvent("Click_Battery_toApp", null, null);
                startActivity(intent);
            } else {
                EventLogger.logEvent("Click_Battery_toGP", null, null);
                // If parsing or starting the configured URL throws, for example when no activity
                // handles it, a store details page built from the package name is opened instead.
                try {
                    Uri uri = Uri.parse(url);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
                }
            }
        } else if (item instanceof AppEntry) {
            AppEntry appEntry = (AppEntry) item;
            // When DisplayUtil reports no support, ActivityHelper.process runs on TaskRunner and
            // the app's own launch intent is started directly, without the boost screen.
            if (!DisplayUtil.isSupported()) {
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        ActivityHelper.process(getActivity());
                    }
                });
                startActivity(appEntry.appInfo.launchIntent);
            } else {
                // The tapped cell is hidden, and its global visible rectangle is passed with the
                // app info to AppBoostActivity.
                view.setVisibility(View.INVISIBLE);
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                Intent intent = new Intent(getActivity(), AppBoostActivity.class);
                intent.putExtra("extra_app_obj", appEntry.appInfo);
                intent.putExtra("extra_app_rect", rect);
                if (getActivity() != null) {
                    // The drawer capture is blurred with radius 25 and posted sticky. A sticky
                    // event stays on the bus, so subscribers registering after the activity starts
                    // still receive it.
                    Bitmap bitmap = ((MainActivity) getActivity()).captureDrawer();
                    Bitmap outputBitmap = ImageUtil.blur(getActivity(), bitmap, 25);
                    EventBus.getDefault().postSticky(new BlurredBitmapEvent(outputBitmap));
                }
                startActivity(intent);
            }
        } else {
            // Any other item, such as the trailing placeholder, opens the selector with the
            // package names now in the grid. Request code 0 pairs it with onActivityResult.
            List<String> selectedList = new ArrayList<>();
            for (Object object : items) {
                if (object instanceof AppEntry) {
                    selectedList.add(((AppEntry) object).appInfo.componentName.getPackageName());
                }
            }
            Intent intent = new Intent(getActivity(), AppSelectorActivity.class);
            Bundle bundle = new Bundle();
            // The cast holds because selectedList is created as an ArrayList.
            bundle.putStringArrayList("appList", (ArrayList<String>) selectedList);
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * A non-empty packageName names a package whose stored AppRecords are removed before the list
     * is rebuilt; null or empty skips the purge.
     */
    private void loadGameApps(final String packageName) {
        AppLog.logDebug(tag + " loadGameApp");
        // Runs on the thread pool, so a load can overlap status refreshes. The empty String array
        // is never read, because packageName is captured from the enclosing call.
        loadAppTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return queryAppList((String[]) params);
            }

            @Override
            protected void onPostExecute(Object objects) {
                updateAppList((List<Object>) objects);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            // Runs on a background thread: record purge, list building and the one-time shortcut
            // all happen off the main thread.
            protected List<Object> queryAppList(String... params) {
                if (!TextUtils.isEmpty(packageName)) {
                    for (AppRecord record : AppRecordStore.getInstance(AppContext.get()).getRecords().getAll()) {
                        if (record.getPackageName().equals(packageName)) {
                            AppRecordStore.getInstance(AppContext.get()).getRecords().remove(record);
                        }
                    }
                }
                List<Object> list = buildItemList();
                // Runs at most once: when the download-data flag is set and no "<quick_start>
                // Apps" shortcut exists, the shortcut is created without a toast and the one-time
                // flag is cleared.
                if (PreferenceStore.getBoolean("First_DownloadGame_Data", false)
                        && PreferenceStore.getBoolean(AppContext.get(), "first_load_app_about_create_shortcut", true)
                        && !ShortcutHelper.hasShortcut(AppContext.get(), AppContext.get().getResources().getString(R.string.quick_start) + " Apps")) {
                    SettingActivity.createShortcut(false);
                    PreferenceStore.putBoolean(AppContext.get(), "first_load_app_about_create_shortcut", false);
                }
                return list;
            }

            protected void updateAppList(List<Object> list) {
                // Results from a detached fragment are dropped, and previousItems keeps the older
                // list.
                if (getActivity() == null) {
                    return;
                }
                // The Yellow Battery entry takes two grid cells at the head of the list.
                items.remove("YellowBattery");
                items.remove("YellowBattery");
                // Example: items [YB, YB, topAd, a1, a2, bottomAd, ph] becomes [topAd, a1, a2,
                // bottomAd, ph] after the two removals. With previousItems [a1, a2, ph], appIndex
                // is 1.
                int appIndex = previousItems.size() != 0 ? items.indexOf(previousItems.get(0)) : -1;
                // With the previous load holding only the trailing placeholder and the bottom ad
                // slot filled, items is [topAd?, bottomAd, placeholder]. Without stepping back one,
                // new apps would go in after the bottom ad. Stepping back gives [topAd?, apps...,
                // bottomAd, placeholder]. A gone entry (-1) still forces the rebuild.
                if (appIndex > 0 && previousItems.size() == 1 && adapter.isAdSlotFilled(1)) {
                    appIndex--;
                }
                // A full rebuild resets both ad slots to -1, drops earlier ads from the list and
                // requests both slots again.
                if (appIndex == -1) {
                    items.clear();
                    adapter.setAdSlot(0, -1);
                    adapter.setAdSlot(1, -1);
                    if (showYellowBattery) {
                        items.add("YellowBattery");
                        items.add("YellowBattery");
                    }
                    items.addAll(list);
                    adapter.setItems(items);
                    loadTopAd();
                    loadBottomAd();
                } else {
                    // Continuing the example, removeAll leaves [topAd, bottomAd]. New apps n1 and
                    // n2 go in at index 1, and the new placeholder is appended, giving [topAd, n1,
                    // n2, bottomAd, ph']. The old ph is removed only because it is the identical
                    // object kept in previousItems.
                    items.removeAll(previousItems);
                    // buildItemList always ends the list with the placeholder, so size is at least
                    // 1. The apps go at appIndex and the placeholder stays last.
                    items.addAll(appIndex, list.subList(0, list.size() - 1));
                    items.add(list.get(list.size() - 1));
                    if (showYellowBattery) {
                        items.add(0, "YellowBattery");
                        items.add(0, "YellowBattery");
                    }
                    adapter.setItems(items);
                }
                // Kept as the very objects inserted, so the next removeAll can find them,
                // placeholder included.
                previousItems = list;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }


    /**
     * Top slot: an 87 by 87 icon ad, not preloaded, whose result goes through the slot 0 listener.
     * It is skipped when the fragment is detached.
     */
    final void loadTopAd() {
        if (getActivity() != null) {
            Ad ad = new Ad.Builder(getActivity(), "20003")
                    .setWidth(87)
                    .setHight(87)
                    .isPreLoad(false)
                    .build();
            AdManager.getInstance().loadAd(getActivity(), ad, createLoadListener(0));
        }
    }

    /**
     * Bottom slot: the same request shape as the top slot, with results routed through the slot 1
     * listener.
     */
    final void loadBottomAd() {
        Ad ad = new Ad.Builder(getActivity(), "20004")
                .setWidth(87)
                .setHight(87)
                .isPreLoad(false)
                .build();
        AdManager.getInstance().loadAd(getActivity(), ad, createLoadListener(1));
    }

    // Slot 0 places the ad at the head of the grid, slot 1 just before the trailing "add" cell.
    private OnAdLoadListener createLoadListener(final int slot) {
        return new OnAdLoadListener() {


            @Override
            public void onLoad(IAd ad) {
                Log.d("AD_SDK", "icon " + (slot == 0 ? "one" : "two") + " onViewLoaded");
                // Loads without a native ad change nothing.
                if (ad.getNativeAd() != null) {
                    // The markers come out first so slot positions are worked out on the list
                    // without them; they go back at the head afterwards.
                    items.remove("YellowBattery");
                    items.remove("YellowBattery");
                    // A filled slot has its old ad replaced in place: slot 0 at index 0, slot 1 at
                    // size-2, just before the placeholder. An empty slot gets an insert instead.
                    // Example: [topAd, a1, a2, ph] with slot 1 empty inserts at index 3, giving
                    // [topAd, a1, a2, bottomAd, ph].
                    if (adapter.isAdSlotFilled(slot)) {
                        if (slot == 0) {
                            items.set(0, ad);
                        } else if (slot == 1) {
                            // The size checks keep the set and add indexes inside the list.
                            if (items.size() <= 1) {
                                return;
                            }
                            items.set(items.size() - 2, ad);
                        }
                    } else if (slot == 0) {
                        items.add(0, ad);
                    } else if (slot == 1) {
                        if (items.size() <= 0) {
                            return;
                        }
                        items.add(items.size() - 1, ad);
                    }
                    if (showYellowBattery) {
                        items.add(0, "YellowBattery");
                        items.add(0, "YellowBattery");
                    }
                    // The slot index is recorded after the markers are re-added, so a top ad with
                    // markers shown sits at 2, not 0.
                    adapter.setAdSlot(slot, items.indexOf(ad));
                    adapter.setItems(items);
                    // Clicking the ad requests a new one for the same slot. Because that slot is
                    // now filled, the replacement overwrites it in place.
                    ad.setOnAdClickListener(new OnAdClickListener() {
                        @Override
                        public void onAdClicked() {
                            if (slot == 0) {
                                loadTopAd();
                            } else if (slot == 1) {
                                loadBottomAd();
                            }
                        }
                    });
                }
            }

            @Override
            public void onLoadFailed(AdError error) {
                Log.d("AD_SDK", "icon " + (slot == 0 ? "one" : "two") + " onViewLoadFailed :" + error);
            }

            @Override
            public void onLoadInterstitialAd(WrapInterstitialAd ad) {
                Log.d("AD_SDK", "icon " + (slot == 0 ? "one" : "two") + " onInterstitialAdLoaded");
                // An interstitial is shown as soon as it arrives.
                ad.show();
            }
        };
    }


    /**
     * Called on a background thread. The loader is refreshed before its apps are copied, and the
     * bare Object at the end is the placeholder cell.
     */
    final List<Object> buildItemList() {
        List<Object> objects = new ArrayList<>();
        AppListLoader.getInstance(AppContext.get()).refresh();
        objects.addAll(AppListLoader.getInstance(AppContext.get()).getApps());
        // Trailing placeholder for the "add apps" cell.
        objects.add(new Object());
        return objects;
    }

    /**
     * Action 0 hides the app, action 1 pins a home shortcut, and any other action or a -1 position
     * returns false.
     */
    public boolean handleItemAction(int actionId, int position) {
        if (-1 == position) {
            return false;
        } else {
            final AppEntry entry = (AppEntry) items.get(position);
            if (actionId == 0) {
                new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] params) {
                        return hideApp((String[]) params);
                    }

                    @Override
                    protected void onPostExecute(Object aBoolean) {
                        onAppHidden((Boolean) aBoolean);
                    }

                    protected Boolean hideApp(String... packageNames) {
                        // The app is hidden in the loader, and a true flag keyed by its package
                        // name is stored.
                        AppListLoader.getInstance(AppContext.get()).hide(entry);
                        PreferenceStore.putBoolean(entry.appInfo.componentName.getPackageName(), true);
                        // onAppHidden does not read this value; it removes the entry either way.
                        return null;
                    }

                    protected void onAppHidden(Boolean hidden) {
                        // The entry object captured at call time is removed, and the adapter is
                        // told to redraw without a setItems call.
                        items.remove(entry);
                        adapter.notifyDataSetChanged();
                    }

                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                return true;
            } else if (actionId == 1) {
                Bitmap bitmap = entry.appInfo.icon;
                Bundle bundle = new Bundle();
                // The package and class names travel in the bundle, so MainActivity can identify
                // the app when the shortcut is opened.
                bundle.putString("packageName", entry.appInfo.componentName.getPackageName());
                bundle.putString("className", entry.appInfo.componentName.getClassName());
                ShortcutHelper.createShortcut(getActivity(), entry.appInfo.label, bitmap, MainActivity.class, bundle, 2);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.logDebug(tag + " onActivityResult requestCode:" + requestCode + " " + resultCode);
        // Only an OK result from the selector request (code 0) reloads the grid.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            loadGameApps(null);
        }
    }

    private void refreshStatus() {
        // The refresh is skipped while the previous one still runs, so three-second ticks never
        // stack tasks.
        if (refreshTask == null || refreshTask.getStatus() != AsyncTask.Status.RUNNING) {
            refreshTask = new AsyncTask<String, Integer, Object[]>() {
                @Override
                protected Object[] doInBackground(String... params) {
                    return collectInfos(params);
                }

                @Override
                protected void onPostExecute(Object[] objects) {
                    onInfosLoaded(objects);
                }

                protected Object[] collectInfos(String... params) {
                    return new Object[]{collectMemoryInfo(), collectCpuInfo(), collectStorageInfo()};
                }

                protected void onInfosLoaded(Object[] objects) {
                    RamUsage ram = (RamUsage) objects[0];
                    TemperatureInfo cpu = (TemperatureInfo) objects[1];
                    StorageUsage storage = (StorageUsage) objects[2];

                    if (getActivity() != null) {
                        long duration = -1;
                        if (!firstResultShown) {
                            firstResultShown = true;
                            duration = 2000L;
                        }
                        // Resolved from the three readings without forcing, so the state
                        // animations play only when the state changes.
                        BoosterState state = StateResolver.resolve(ram, cpu, storage);
                        updateState(state, false);
                        showSummary(cpu, ram, storage, duration);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    public void startClean() {
        // No running-task guard here; onWrapClick blocks repeats through the FAB animation state.
        new AsyncTask<String, Integer, Object[]>() {
            @Override
            protected Object[] doInBackground(String... params) {
                return cleanAndCollect(params);
            }

            @Override
            protected void onPostExecute(Object[] objects) {
                onCleanFinished(objects);
            }

            @Override
            protected void onPreExecute() {
                topFab.startAnimation();
                bottomFab.startAnimation();
            }

            protected Object[] cleanAndCollect(String... params) {
                // Example: if processing takes 500 ms, the task sleeps 1500 ms more. An interrupt
                // only ends the wait early.
                long startTs = System.currentTimeMillis();
                ActivityHelper.process(AppContext.get());
                long cost = System.currentTimeMillis() - startTs;
                // Keep the cleaning animation running for at least two seconds.
                if (cost < 2000) {
                    try {
                        Thread.sleep(2000 - cost);
                    } catch (InterruptedException e) {
                    }
                }
                // The readings are taken after cleaning, so the summary shows the post-clean
                // values.
                return new Object[]{collectMemoryInfo(), collectCpuInfo(), collectStorageInfo()};
            }

            protected void onCleanFinished(Object[] objects) {
                RamUsage ram = (RamUsage) objects[0];
                TemperatureInfo cpu = (TemperatureInfo) objects[1];
                StorageUsage storage = (StorageUsage) objects[2];

                if (getActivity() != null) {
                    // The clean time is stored before the state is shown.
                    PreferenceHelper.putLong(getActivity(), "LAST_GLOBAL_CLEAN_TIME", System.currentTimeMillis());
                    // Uses the score-based resolve overload, unlike refreshStatus, which resolves
                    // from the raw readings.
                    final BoosterState state = StateResolver.resolve((int) ScoreCalculator.calculate(ram, cpu, storage));
                    topFab.cancelAnimation();
                    bottomFab.cancelAnimation();
                    // Forced, so the result animations play even when the state matches the one
                    // already shown.
                    updateState(state, true);
                    showSummary(cpu, ram, storage, -1);
                    // One second later, the result screen opens with result type 3 and the
                    // resolved state title as its size text.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                Intent intent = new Intent(getActivity(), BoosterResultActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("resultType", 3);
                                intent.putExtra("resultSize", getString(state.getTitleRes()));
                                startActivity(intent);
                            }
                        }
                    }, 1000);
                    // After 1.5 seconds, the prompt appears only for channel "341", when
                    // BoosterGate does not block it and the activity is not finishing.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                if (ChannelHelper.getChannel(getActivity()).equals("341")) {
                                    if (!BoosterGate.isBlocked(getActivity())) {
                                        BoostAdPrompter.show(getActivity());
                                    }
                                }
                            }
                        }
                    }, 1500);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public boolean handleMessage(Message message) {
        // What 0 refreshes and reschedules itself. Every message returns true, marking it as
        // handled.
        switch (message.what) {
            case 0:
                refreshStatus();
                handler.sendEmptyMessageDelayed(0, refreshIntervalMs);
                break;
        }
        return true;
    }

    private void updateTotalPercent(int totalPercent, long duration) {
        totalPercentText.showValue(totalPercent, duration);
    }


    /**
     * The same duration goes to each panel view and to the total; -1 is passed on every refresh
     * except the first.
     */
    final void showSummary(TemperatureInfo cpu, RamUsage ram, StorageUsage storage, long duration) {
        bottomLayout.updateRam(ram, duration);
        bottomLayout.updateTemperature(cpu, duration);
        bottomLayout.updateStorage(storage, duration);
        // The score is truncated to an int for the wheel display.
        int totalPercent = (int) ScoreCalculator.calculate(ram, cpu, storage);
        updateTotalPercent(totalPercent, duration);
    }

    private void updateState(BoosterState state, boolean forceSet) {
        // The FAB results and the three texts animate together, each text over 1000 ms.
        // currentState is updated even when nothing animates.
        if (currentState != state || forceSet) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    topFab.createResultAnimator(state),
                    bottomFab.createResultAnimator(state),
                    stateText.animateText(getString(state.getTitleRes()), 1000L),
                    collapseStateText.animateText(getString(state.getTitleRes()), 1000L),
                    recommendText.animateText(getString(state.getDescRes()), 1000L));
            animatorSet.start();
        }
        currentState = state;
    }

    final RamUsage collectMemoryInfo() {
        // Used is total minus available. Example: 4,000,000,000 total and 1,500,000,000 available
        // give 2,500,000,000 used.
        long total = MemoryUtil.getTotalMemory();
        long used = total - MemoryUtil.getAvailableMemory(AppContext.get());
        return new RamUsage(total, used);
    }

    final TemperatureInfo collectCpuInfo() {
        int temperature = CpuTemperature.read();
        return new TemperatureInfo(temperature);
    }

    final StorageUsage collectStorageInfo() {
        long storageUsed = 0L;
        long storageTotal = 0L;
        // Only listed game packages count: total sums their data size and used sums their cache
        // size. Example: data 100 and 50 with cache 10 and 5 gives StorageUsage(150, 15). An empty
        // list gives (0, 0).
        for (String packageName : GameAppList.getPackageNames()) {
            storageTotal += MemoryUtil.getAppDataSize(packageName);
            storageUsed += MemoryUtil.getAppCacheSize(packageName);
        }
        return new StorageUsage(storageTotal, storageUsed);
    }

    private void warmUpCleaner() {
        // A one-time background warm-up of DeviceHardware, started with the first load; nothing
        // runs on completion.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return warmUp((Void[]) params);
            }

            protected Void warmUp(Void... params) {
                DeviceHardware.warmUp();
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Subscribe
    public void onEventMainThread(PackageChangeEvent event) {
        // Ignored until the adapter holds items. Actions 1 (a game installed) and 3 reload the
        // list; action 2 with a package name also purges that package's stored records first.
        if (adapter.getItemCount() == 0) {
            return;
        }
        // Any other action, or action 2 without a package name, leaves the grid as it is.
        if (event.action == 3 || event.action == 1) {
            loadGameApps(null);
        }
        if (event.action == 2 && !TextUtils.isEmpty(event.packageName)) {
            loadGameApps(event.packageName);
        }
    }
}
