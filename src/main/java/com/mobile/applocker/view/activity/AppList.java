/*
 * Runs the app locker's main screen. On first launch it sends the user to SetPassword and, after a
 * successful result, shows a grid of recommended apps; on later launches it loads all installed
 * apps, sorts them by pinyin and shows them in a four-column grid under first-letter section
 * headers. The "app_Setting" preferences hold the shared state: first-open, first-init, unlocked
 * flag and unlock option. initData, onActivityResult, onResume, onStop and onDestroy read and
 * write that state, and checkLock uses it to decide whether to start the Lock activity over this
 * screen. The load tasks, click listeners, dialog callbacks and package receiver are all built
 * with this activity.
 */
package com.mobile.applocker.view.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.mobile.applocker.ColorIds;
import com.mobile.applocker.DrawableIds;
import com.mobile.applocker.LayoutIds;
import com.mobile.applocker.StringIds;
import com.mobile.applocker.ViewIds;
import com.mobile.applocker.data.AppListLoader;
import com.mobile.applocker.data.model.AppInfo;
import com.mobile.applocker.adapter.AppGridAdapter;
import com.mobile.applocker.adapter.SectionAdapter;
import com.mobile.applocker.adapter.SectionItem;
import com.mobile.applocker.ad.DeviceTypeChecker;
import com.mobile.applocker.common.PreferenceUtils;
import com.mobile.applocker.service.AppStartService;
import com.mobile.applocker.update.AskDialog;
import com.mobile.applocker.util.AppUtils;
import com.mobile.applocker.util.PinyinComparator;
import com.mobile.applocker.util.PinyinHelper;
import com.mobile.applocker.util.RomUtils;
import com.mobile.applocker.view.fragment.Dialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppList extends BaseNoActionBarActivity {
    /**
     * Static, so a value taken from one launch intent stays for later instances in the same
     * process; an intent without the extra keeps the earlier value.
     */
    private static String channel = "";
    private static String installChannel = "";
    // section view shows at first letter of app sorted by pinyin
    private List<SectionItem> sectionItems;

    // all apps shown in the sectioned list. Entity is AppInfo
    ArrayList<AppInfo> allApps;
    // apps recommended on first launch.
    ArrayList<AppInfo> recommendApps;

    ArrayList<AppInfo> filteredApps;
    /**
     * Built in showTipDialog; onKeyDown shows it only once it exists.
     */
    private Dialog tipDialog;
    /**
     * Both dialogs are created on first show and reused afterwards.
     */
    private AskDialog floatWindowDialog, usageDialog;
    ImageView settingButton;
    private TextView confirmButton;
    private TextView headText;
    private ViewFlipper viewFlipper;
    private RelativeLayout toolbarLayout;
    private RecyclerView recyclerView;

    //appAdapter is the DataSet of app list, in the full list it is wrapped by sectionAdapter when shown
    AppGridAdapter appAdapter;
    private PinyinComparator pinyinComparator;
    private PinyinHelper pinyinHelper;
    private SharedPreferences prefs;
    AppListLoader appLockManager;
    /**
     * Created with the activity, registered in initData and unregistered in onDestroy, so those
     * two calls must stay paired.
     */
    private PackageAddReceiver packageReceiver = new PackageAddReceiver(this);

    // static entry point for sorting an app list of this activity
    static void sortAppList(AppList activity, ArrayList list) {
        // Gives code outside this class a way to reach the private sortApps, which sorts the given
        // list in place.
        activity.sortApps(list);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.applock_act_main;
    }

    @Override
    protected void initData() {
        // initData is called by BaseNoActionBarActivity.onCreate right after setContentView, so
        // the views found in initViews already exist here.
        Intent intent = getIntent();
        if(intent != null){
            String tempChannel = intent.getStringExtra("channel");
            String installPlace = intent.getStringExtra("installChannel");
            if(!TextUtils.isEmpty(tempChannel)){
                channel = tempChannel;
            }
            if(!TextUtils.isEmpty(installPlace)){
                installChannel = installPlace;
            }
        }

        // Must run before initFirstOpenPrefs, which hides settingButton, and before showMainList,
        // which uses viewFlipper.
        initViews();
        appLockManager = new AppListLoader(this);

        prefs = super.getSharedPreferences(
                "app_Setting", Context.MODE_PRIVATE);
        // "app_first_open" defaults to true, so a fresh install goes to password setup and
        // continues in onActivityResult. Otherwise the list is shown, and usage access is
        // requested only if the system has a settings screen for it and no usage stats come back
        // yet.
        if (prefs.getBoolean("app_first_open", true)) {
            initFirstOpenPrefs();
            openSetPassword();
        } else {
            showMainList();
            if(hasUsageAccessSettings() && !hasUsageStats()){
            showUsageDialog();
        }
        }
        // Passing false ignores the unlocked flag, so every launch after the first starts Lock,
        // unless a special device has authorization blocked.
        checkLock(false);
        // receiver for newly added packages
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mobile.applocker.package.add.broadcast");
        // A high priority places this receiver early when the broadcast is delivered in order.
        filter.setPriority(1000);
        registerReceiver(packageReceiver, filter);
    }

    void initViews() {
        viewFlipper = (ViewFlipper) findViewById(ViewIds.vf_act_main);
        toolbarLayout = (RelativeLayout) findViewById(ViewIds.rl_toolbar);
        recyclerView = (RecyclerView) findViewById(ViewIds.app_list);
        settingButton = (ImageView) findViewById(ViewIds.toolbar_setting);
        confirmButton = (TextView) findViewById(ViewIds.btn_confirm);
        headText = (TextView) findViewById(ViewIds.head_text);
        settingButton.setOnClickListener(new SettingClickListener(this));

        // The two theme checks are separate ifs, so if both report true the yellow colors, applied
        // second, win.
        if (DeviceTypeChecker.isKeyboardVariant(this)) {
            toolbarLayout.setBackgroundColor(this.getResources().getColor(ColorIds.applock_keybroad_toolbar_color));
            confirmButton.setBackgroundResource(DrawableIds.applock_btn_confirm_blue_selector);
        }
        if (DeviceTypeChecker.isYellowVariant(this)) {      //yellow theme
            toolbarLayout.setBackgroundColor(this.getResources().getColor(ColorIds.applock_yellow_toolbar_color));
            confirmButton.setBackgroundResource(DrawableIds.applock_btn_confirm_orange_selector);
        }

        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }


    /**
     * show the app list page, and ask for the float window permission if it is missing.
     */
    void showMainList() {
        // Child 1 of the flipper is the list page; onActivityResult selects the same child after
        // password setup.
        viewFlipper.setDisplayedChild(1);
        showTipDialog();
        // The float-window dialog appears only when RomUtils reports the permission as missing.
        if (!RomUtils.checkFloatWindowPermission(getApplicationContext())) {
            showFloatWindowDialog();
        }
    }

    /**
     * if user first launch this app, open SetPassword Activity
     */
    void openSetPassword() {
        Intent intent = new Intent(AppList.this, SetPassword.class);
        // Request code 100 is matched in onActivityResult, where result code 101 counts as a
        // successful setup.
        startActivityForResult(intent, 100);
    }

    /**
     * load the apps and prepare the tip dialog.
     */
    void showTipDialog() {
        // The apps load asynchronously, so tipDialog is built before loading finishes; it is only
        // created here and is shown from onKeyDown.
        LoadAppsTask appsTask = new LoadAppsTask(this);
        appsTask.execute("");
        tipDialog = new Dialog();
        tipDialog.setListener(new TipDialogCallback(this));
    }

    /**
     * load the recommended apps.
     */
    void loadRecommendApps() {
        // The settings button stays hidden while the recommendation page is up; showRecommendApps
        // hides it again.
        settingButton.setVisibility(View.INVISIBLE);
        LoadRecommendTask recommend = new LoadRecommendTask(this);
        recommend.execute("");
    }
    
    /**
     * Replaces the grid's adapter with a sectioned view of allApps, which must already be filled
     * and sorted. A section starts wherever an app's sort letter differs from the previous app's;
     * for example, letters A, A, B, B, C give sections at positions 0 (A), 2 (B) and 4 (C). An
     * empty list gives no sections.
     */
    final void showAllAppsList(){
        confirmButton.setVisibility(View.INVISIBLE);
        headText.setText(getResources().getText(StringIds.applock_app_tip));
        Intent tempIntent = new Intent(this, AppStartService.class);
        // AppStartService is started every time the full list is shown.
        this.startService(tempIntent);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        appAdapter = new AppGridAdapter(AppList.this, allApps);
        sectionItems = new ArrayList<>();
        int count = allApps.size();
        for (int i = 0; i < count; i++) {
            if(i == 0){
                sectionItems.add(new SectionItem(0, allApps.get(i).getSortLetter()));
                continue;
            }
            if(!allApps.get(i).getSortLetter().equals(allApps.get(i - 1).getSortLetter())){
                sectionItems.add(new SectionItem(i, allApps.get(i).getSortLetter()));
            }
        }
        // Sized exactly, so toArray fills this array instead of allocating a new one.
        SectionItem[] dummy = new SectionItem[sectionItems.size()];
        SectionAdapter adapter = new SectionAdapter(AppList.this,
                LayoutIds.applock_section_view,
                ViewIds.section_title,
                recyclerView,
                appAdapter);
        adapter.setSections(sectionItems.toArray(dummy));
        appAdapter.setOnItemClickListener(new AppItemClickListener(AppList.this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * if this is user's first launch, recommend apps for them.
     */
    final void showRecommendApps() {
        // The recommendation page shows the confirm button and uses the plain grid adapter, with
        // no section headers.
        settingButton.setVisibility(View.INVISIBLE);
        confirmButton.setVisibility(View.VISIBLE);
        headText.setText(getResources().getText(StringIds.applock_app_recommend_tip));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        appAdapter = new AppGridAdapter(AppList.this, recommendApps);
        appAdapter.setOnItemClickListener(new RecommendItemClickListener(AppList.this));
        recyclerView.setAdapter(appAdapter);

    }

    /**
     * sort this App list by pinyin
     *
     * @param appList apps to sort
     */
    private void sortApps(ArrayList<AppInfo> appList) {
        pinyinHelper = PinyinHelper.getInstance();
        pinyinComparator = new PinyinComparator();
        sectionItems = new ArrayList<>();
        for (AppInfo app : appList) {
            // strip non-breaking spaces, otherwise the labels cannot sort properly.
            String pinyinString;
            if (AppUtils.isChinese(app.getLabel().replace("\u00a0", "").charAt(0))) {
                pinyinString = pinyinHelper.getPinyin(app.getLabel().replace("\u00a0", ""));
            } else {
                pinyinString = app.getLabel().replace("\u00a0", "");
            }
            String firstString = pinyinString.substring(0, 1).toUpperCase();
            // Only a single character from A to Z counts as a section letter; digits, symbols and
            // other scripts fall under "#".
            if (firstString.matches("[A-Z]")) {
                app.setSortLetter(firstString.toUpperCase());
                app.setPinyin(pinyinString);
            } else {
                app.setSortLetter("#");
                app.setPinyin("#");
            }
        }
        // sort it!
        Collections.sort(appList, pinyinComparator);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This usage check runs on every activity result, whatever the request code.
        if(hasUsageAccessSettings() && !hasUsageStats()){
            showUsageDialog();
        }
        switch (requestCode) {
            case 100:
                // 101 is the success code from SetPassword. "app_first_init" defaults to true, so
                // the first successful setup shows the recommended apps and later ones show the
                // full list.
                if (resultCode == 101) {
                    viewFlipper.setDisplayedChild(1);
                    boolean isFirstInit = prefs.getBoolean("app_first_init", true);
                    if (isFirstInit) {
                        loadRecommendApps();
                    } else {
                        showMainList();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * on back during first launch, show the tip dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                SharedPreferences prefs = super.getSharedPreferences(
                        "app_Setting", Context.MODE_PRIVATE);
                // During first open, once tipDialog exists, back shows the tip dialog and consumes
                // the key; otherwise back behaves normally.
                if (prefs.getBoolean("app_first_open", true) && tipDialog != null) {
                    tipDialog.show(getFragmentManager(), "Dialog");
                    return true;
                }
                break;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isUnlocked = super.getSharedPreferences(
                "app_Setting", Context.MODE_PRIVATE).getBoolean("app_applocker_unlocked", false);
        // The settings button is visible only while the unlocked flag is set.
        if (isUnlocked) {
            settingButton.setVisibility(View.VISIBLE);
        } else {
            settingButton.setVisibility(View.INVISIBLE);
        }
        // Passing true honours the unlocked flag, so resuming after a successful unlock does not
        // show Lock again.
        checkLock(true);
        SharedPreferences.Editor typeEditor = prefs.edit();
        // Records this app's own package as "app_current" on every resume.
        typeEditor.putString("app_current", AppUtils.getSelfPackageName(this));
        typeEditor.commit();
    }

    /**
     * method to start Lock Activity
     */
    void checkLock(boolean checkUnlockState) {
        prefs = super.getSharedPreferences(
                "app_Setting", Context.MODE_PRIVATE);
        boolean isUnlocked = prefs.getBoolean("app_applocker_unlocked", false);
        boolean isFirstOpen = prefs.getBoolean("app_first_open", true);
        boolean isLockActive = false;
        if(checkUnlockState){
            isLockActive = (isFirstOpen || isUnlocked) ? false : true;
        } else{
            isLockActive = isFirstOpen ? false : true;
        }
        // on special devices, if authorization is blocked, will not open Lock even if it needs to unlock
        if(DeviceTypeChecker.isSpecialDevice(getApplicationContext()) && isAuthorizationBlocked()){
            isLockActive = false;
        }

        if (isLockActive) {
            Intent intent = new Intent();
            intent.setClass(this, Lock.class);
            // Lock receives this app's package name, which is also stored as "app_current" before
            // the activity starts.
            intent.putExtra("packageName", AppUtils.getSelfPackageName(this));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SharedPreferences.Editor typeEditor = prefs.edit();
            typeEditor.putString("app_current", AppUtils.getSelfPackageName(this));
            typeEditor.commit();
            startActivity(intent);
        }
    }

    void showUsageDialog(){
        if(usageDialog == null) {
            usageDialog = new AskDialog();
            // The usage dialog reuses the float-window title string and shows the usage-stats
            // message as its body.
            usageDialog.setTexts(getResources().getString(StringIds.applock_lbl_enable_miui_float_window_title),
                    getResources().getString(StringIds.applock_lbl_usage_stats_permission));
            usageDialog.setCallback(new UsageDialogCallback(this));
        }
        usageDialog.show(getFragmentManager(), "Dialog");
    }


    void openUsageAccessSettings() {
        try {
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    void showFloatWindowDialog() {
        if(floatWindowDialog == null) {
            floatWindowDialog = new AskDialog();
            floatWindowDialog.setTexts(getResources().getString(StringIds.applock_lbl_enable_miui_float_window_title),
                    getResources().getString(StringIds.applock_lbl_enable_miui_float_window_content));
            floatWindowDialog.setCallback(new FloatWindowCallback(this));
        }
        floatWindowDialog.show(getFragmentManager(), "Dialog");
    }

    /**
     * open app management settings on system to let user to get permission for our app.
     */
    final void openPermissionSettings(){
        String romType = RomUtils.getRomType();
        String packageName = getPackageName();
        // "V5" and any unknown ROM type both use openSettingsV5 with the package name; only "V6"
        // uses openSettingsV6.
        if("V5".equals(romType)){
            RomUtils.openSettingsV5(AppList.this, packageName);
        }else if ("V6".equals(romType)) {
            RomUtils.openSettingsV6(AppList.this);
        } else {
            RomUtils.openSettingsV5(AppList.this, packageName);
        }
    }

    /**
     * open the Setting activity of applock itself.
     */
    void openSettings() {
        Intent intent = new Intent(AppList.this, Setting.class);
        startActivity(intent);
    }

    /**
     * Writes first-launch defaults: unlock option 0, pattern lock enabled and vibration on. It
     * does not change "app_first_open" itself. The commit runs even when nothing was written.
     */
    private void initFirstOpenPrefs() {
        SharedPreferences prefs = super.getSharedPreferences(
                "app_Setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor typeEditor = prefs.edit();
        boolean isFirstOpen = prefs.getBoolean("app_first_open", true);
        if (isFirstOpen) { // the first open
            settingButton.setVisibility(View.GONE);
            typeEditor.putInt("app_option", 0);
            // app first launch need to set unlock type pattern by default.
            typeEditor.putBoolean("lock_pattern_enable", true);
            typeEditor.putBoolean("app_vibrate", true);
        }
        typeEditor.commit();
    }



    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // every time on destroy, clear the unlocked flag.
        SharedPreferences prefs = getSharedPreferences(
                "app_Setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor typeEditor = prefs.edit();
        // Clearing the flag on destroy means the next launch goes through Lock in checkLock.
        typeEditor.putBoolean("app_applocker_unlocked", false);
        typeEditor.commit();
        unregisterReceiver(packageReceiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SharedPreferences prefs = super.getSharedPreferences(
                "app_Setting", Context.MODE_PRIVATE);
        int unlockType = prefs.getInt("app_option", 0);
        // With unlock option 1, leaving for another app's task also clears the unlocked flag;
        // option 0 keeps it until onDestroy.
        if ((1 == unlockType) && !isAppInForeground()) {
            SharedPreferences.Editor typeEditor = prefs.edit();
            typeEditor.putBoolean("app_applocker_unlocked", false);
            typeEditor.commit();
        }

    }
    /**
     * check if app running at foreground
     * @return true if the top task belongs to this app
     */
    private boolean isAppInForeground(){
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Asks for at most one task, the top one; an empty result counts as not in the foreground.
        List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(1);
        return !task.isEmpty() && task.get(0).topActivity.getPackageName().equals(AppUtils.getSelfPackageName(this));
    }

    @SuppressLint("NewApi")
    private boolean hasUsageStats() {
        boolean granted = false;
            long now = System.currentTimeMillis();
            UsageStatsManager usageStatsManager = (UsageStatsManager) getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
            List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST,
                    0, now);
            granted = !(stats == null || stats.isEmpty());
        return granted;
    }

    @SuppressLint("NewApi")
    private boolean hasUsageAccessSettings(){
        boolean has = false;
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        List list = getApplicationContext().getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if(list.size() > 0){
            has = true;
        }
        return has;
    }

    private boolean isAuthorizationBlocked(){
        // Passes false as the default, so a missing entry reads as not blocked.
        return PreferenceUtils.getBoolean(getApplicationContext(), "applocker_authorization",
                "applocker_is_block_this_key", false);
    }
}
