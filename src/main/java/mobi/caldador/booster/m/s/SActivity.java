/*
 * Builds a settings screen from sixteen rows held in one array, where each row's index picks its
 * icon, title and tap action. onCreate sets the layout, then bindViews finds the rows, dresses
 * them from the parallel titleIds and iconIds arrays, gives each a listener keyed by its index,
 * and calls refreshItems to paint each row from AppPrefs, SwitchPrefs, the update checker and the
 * device build. Each toggle method reads the stored state, flips the row's image and text, and
 * writes the new value back. Some toggles also post an event or start a service. A separate
 * trigger view tapped five times flips a stored debug flag and shows or hides a debug panel.
 */
package mobi.caldador.booster.m.s;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gl.an.AppContext;
import com.gl.an.AppPrefs;
import com.gl.an.ConfigProvider;
import com.gl.an.DebugEvents;
import com.gl.an.DebugLog;
import com.gl.an.EventDispatcher;
import com.gl.an.EventTracker;
import com.gl.an.FloatingBallManager;
import com.gl.an.NotificationSwitchEvent;
import com.gl.an.StatsReporter;
import com.gl.an.SwitchPrefs;
import com.gl.an.UpdateChecker;
import com.gl.an.UpgradeHelper;
import com.google.android.gms.charger.ChargerSdk;
import com.google.android.gms.cleaner.CleanerSdk;
import com.google.android.gms.cover.CoverSdk;
import com.leritas.app.modules.setting.view.SettingItemView;

import java.util.Locale;

import mobi.andrutil.autolog.AutologManager;
import mobi.caldador.booster.R;
import mobi.caldador.booster.core.MyService;
import mobi.caldador.booster.modules.deviceinfo.DeviceInfoActivity;
import mobi.caldador.booster.modules.setting.ChooseLanguageActivity;
import mobi.caldador.booster.modules.setting.SettingWebViewActivity;
import mobi.caldador.booster.modules.whitelist.WhiteListActivity;
import mobi.caldador.booster.uibase.BaseActivity;

/**
 * Implements View.OnClickListener only for the debug trigger; the setting rows report taps through
 * their own toggle listener instead.
 */
public class SActivity extends BaseActivity implements View.OnClickListener{

    private Toolbar toolbar;

    private SettingItemView temperatureItem;
    private SettingItemView languageItem;
    private SettingItemView userAgreementItem;
    private SettingItemView whiteListItem;
    private SettingItemView deviceItem;
    private SettingItemView versionItem;
    private SettingItemView shortcutItem;          //快捷方式
    private SettingItemView noticeItem;

    private SettingItemView notificationItem;  //通知栏开关
    private SettingItemView chargerItem;
    private SettingItemView cleanerItem;
    private SettingItemView coverItem;
    private SettingItemView smartLockItem;
    private SettingItemView floatingBallItem;
    private SettingItemView coverSecondItem;
    private SettingItemView coverThirdItem;

    private UpdateChecker updateChecker;
    private String deviceModel;

    /**
     * Loaded from the language string array in onCreate; its first entry is the fallback in
     * refreshItems when no language has been stored.
     */
    private String[] languageNames;

    //debug 调试模式，用户触发点击事件
    private RelativeLayout debugTrigger;
    private TextView debugStatusText;
    private LinearLayout debugPanel;
    private CheckBox debugCheckBox;
    /**
     * Counts taps on the debug trigger since the last flip; it is reset to 0 each time it reaches
     * clickThreshold, so every fifth tap toggles debug mode.
     */
    private int clickCount = 0;
    private final int clickThreshold = 5;

    /**
     * Parallel to iconIds and settingItems: entry i is the title of the row stored in
     * settingItems[i], so all three arrays must keep the same order and a length of 16.
     */
    private static int[] titleIds = {
            R.string.m8,
            R.string.m4,
            R.string.md,
            R.string.jq,
            R.string.jm,
            R.string.mc,
            R.string.jl,
            R.string.m5,
            R.string.m6,
            R.string.oq,
            R.string.jk,
            R.string.j8,
            R.string.jn,
            R.string.q9,
            R.string.qy,
            R.string.q3,
    };

    /**
     * Icon for each row by the same index as titleIds; indexes 9 and 12 share one drawable.
     */
    private static int[] iconIds = {
            R.drawable.nn,
            R.drawable.nh,
            R.drawable.no,
            R.drawable.ng,
            R.drawable.nd,
            R.drawable.np,
            R.drawable.nl,
            R.drawable.na,
            R.drawable.nj,
            R.drawable.nm,
            R.drawable.n_,
            R.drawable.ni,
            R.drawable.nm,
            R.drawable.nf,
            R.drawable.o_,
            R.drawable.o9,
    };

    /**
     * Filled in bindViews; each slot's index is also the case number its toggle listener
     * dispatches on.
     */
    private SettingItemView[] settingItems = new SettingItemView[16];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at);
        // The layout must be set before views are looked up, and updateChecker and languageNames
        // must be ready before bindViews runs, because refreshItems reads both.
        updateChecker = UpdateChecker.getInstance();
        languageNames = getResources().getStringArray(R.array.language);

        initToolbar();
        bindViews();
    }

    private void bindViews() {

        // Each row goes both into its named field and into the array slot whose index matches its
        // title and icon.
        settingItems[0] = temperatureItem = (SettingItemView) findViewById(R.id.i6);
        settingItems[1] = languageItem = (SettingItemView) findViewById(R.id.i7);
        settingItems[2] = userAgreementItem = (SettingItemView) findViewById(R.id.i8);
        settingItems[3] = whiteListItem = (SettingItemView) findViewById(R.id.i9);
        settingItems[4] = deviceItem = (SettingItemView) findViewById(R.id.i_);
        settingItems[5] = versionItem = (SettingItemView) findViewById(R.id.ia);

        settingItems[6] = shortcutItem = (SettingItemView) findViewById(R.id.ib);
        settingItems[7] = noticeItem = (SettingItemView) findViewById(R.id.id);
        settingItems[8] = notificationItem = (SettingItemView) findViewById(R.id.ie);
        // This row's id must exist in layout at, or the loop below dereferences null.
        settingItems[9] = chargerItem = (SettingItemView) findViewById(R.id.item_smart_lock);
        settingItems[10] = cleanerItem = (SettingItemView) findViewById(R.id.ih);
        settingItems[11] = coverItem = (SettingItemView) findViewById(R.id.ii);
        settingItems[12] = smartLockItem = (SettingItemView) findViewById(R.id.ig);
        settingItems[13] = floatingBallItem = (SettingItemView) findViewById(R.id.ic);
        settingItems[14] = coverSecondItem = (SettingItemView) findViewById(R.id.ij);
        settingItems[15] = coverThirdItem = (SettingItemView) findViewById(R.id.ik);

        //隐藏设置页面的悬浮球开关
        floatingBallItem.setVisibility(View.GONE);

        for (int i = 0; i < settingItems.length; i++) {
            settingItems[i].setLeftIcon(iconIds[i]);
            settingItems[i].setMainTitle(titleIds[i]);
            // Row 0 starts with the temperature image, and rows 7 to 15 all start with nk. Rows 1
            // to 6 get no toggle image and act as plain links. refreshItems later overwrites
            // several of these images with the stored state.
            if (i == 0) {
                settingItems[0].setToggleImage(R.drawable.nb);
            } else if (i > 6 && i < 16) {
                settingItems[i].setToggleImage(R.drawable.nk);
            }

            // Copied into a final local so the anonymous listener keeps this row's index rather
            // than the loop variable.
            final int position = i;
            settingItems[i].setOnToggleChangeListener(new SettingItemView.OnToggleChangeListener() {
                @Override
                public void onToggleChange() {
                    // Dispatches on the row's array index; for example, a tap on settingItems[5]
                    // runs checkForNewVersion.
                    switch (position) {
                        case 0:
                            toggleTemperatureUnit();
                            break;

                        case 1:
                            openLanguageSettings();
                            break;

                        case 2:
                            openUserAgreement();
                            break;

                        case 3:
                            openWhitePage();
                            break;

                        case 4:
                            openDeviceInfo();
                            break;

                        case 5:
                            checkForNewVersion();
                            break;

                        case 6:
                            addShortcut(true);
                            break;

                        case 7:
                            toggleNoticeSwitch();
                            break;

                        case 8:
                            toggleNotificationBar();
                            break;

                        case 9:
                            toggleCharger();
                            break;

                        case 10:
                            toggleCleaner();
                            break;

                        case 11:
                            toggleCover();
                            break;

                        case 12:
                            toggleSmartLock();
                            break;

                        case 13:
                            toggleFloatingBall();
                            break;

                        case 14:
                            toggleCoverSecond();
                            break;

                        case 15:
                            toggleCoverThird();
                            break;
                    }
                }
            });
        }

        // Shows the installed versionName in the version row; if the lookup throws
        // NameNotFoundException, the stack trace is printed and no content is set on the row.
        PackageManager pm = AppContext.get().getPackageManager();
        try {
            versionItem.setContent(pm.getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Runs after the loop so the stored states replace the default toggle images set there.
        refreshItems();

        //debug调试模块入口
        debugTrigger = (RelativeLayout) findViewById(R.id.il);
        debugTrigger.setOnClickListener(this);
        debugStatusText = (TextView) findViewById(R.id.im);
        debugPanel = (LinearLayout) findViewById(R.id.in);
        debugCheckBox = (CheckBox) findViewById(R.id.io);

        // Restores the debug state that onClick saves: when it is on, the status text shows q0 and
        // the panel is visible; otherwise the text is empty and the panel is gone.
        boolean enable = AppPrefs.getBoolean("debug_mode_enabled", false);
        debugStatusText.setText(enable ? getString(R.string.q0) : "");
        debugPanel.setVisibility(enable ? View.VISIBLE : View.GONE);
        // Any change to the checkbox only asks MyService to refresh its debug info; isChecked is
        // not passed on.
        debugCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MyService.refreshDebugInfo(SActivity.this);
            }
        });
    }

    /**
     * 刷新item的状态
     */
    private void refreshItems() {
        userAgreementItem.setContent(R.string.m9);
        whiteListItem.setContent(R.string.m3);
        deviceItem.setContent(R.string.m3);
        shortcutItem.setContent(R.string.m7);

        // Toggle visuals are shown for all seven switch rows, including those hidden later in this
        // method.
        chargerItem.showToggle();
        cleanerItem.showToggle();
        coverItem.showToggle();
        smartLockItem.showToggle();
        floatingBallItem.showToggle();
        coverSecondItem.showToggle();
        coverThirdItem.showToggle();

        //温度切换
        if (AppPrefs.getInt("temperature_unit", 0) == 0) {
            temperatureItem.setToggleImage(R.drawable.nb);
            temperatureItem.setContent(R.string.m1);
        } else if (AppPrefs.getInt("temperature_unit", 0) == 1) {
            temperatureItem.setToggleImage(R.drawable.ne);
            temperatureItem.setContent(R.string.m2);
        }

        //语言设置，点击弹出语言设置页面
        String language = AppPrefs.getString("language", languageNames[0]);
        if (!TextUtils.isEmpty(language) && !getResources().getString(R.string.j7).equals(language)) {
            languageItem.setContent(language);
        } else { //当前没有设置语言
            languageItem.setContent(getResources().getString(R.string.j7));
        }


        // A stored 0 shows nk with ma, the pair other rows show for their enabled state, and 1
        // shows nc with m_. This matches what toggleNoticeSwitch writes.
        if (AppPrefs.getInt("isNoticeOpen", 0) == 0) {
            noticeItem.setToggleImage(R.drawable.nk);
            noticeItem.setContent(R.string.ma);
        } else if (AppPrefs.getInt("isNoticeOpen", 0) == 1) {
            noticeItem.setToggleImage(R.drawable.nc);
            noticeItem.setContent(R.string.m_);
        }

        // The new-version flag on the version row simply mirrors hasNewVersion on each refresh.
        if (updateChecker.hasNewVersion()) {
            versionItem.setNewFlag(true);
        } else {
            versionItem.setNewFlag(false);
        }

        //通知栏开关，先隐藏
        notificationItem.setVisibility(View.GONE);
        // The hidden notification row is still styled, from SwitchPrefs with ConfigProvider's
        // constant as the default when the key is unset, the same read that toggleNotificationBar
        // uses.
        if (SwitchPrefs.getBoolean("SHOW_NOTIFICATION_BAR", ConfigProvider.getInstance().getConsts().isShowNotificationBar())) {
            notificationItem.setToggleImage(R.drawable.nk);
            notificationItem.setContent(R.string.ma);
        } else {
            notificationItem.setToggleImage(R.drawable.nc);
            notificationItem.setContent(R.string.m_);
        }

        // These six rows are hidden after showToggle was called, so their toggles cannot be
        // tapped; their images are not set from state here.
        chargerItem.setVisibility(View.GONE);
        cleanerItem.setVisibility(View.GONE);
        smartLockItem.setVisibility(View.GONE);
        coverItem.setVisibility(View.GONE);
        coverSecondItem.setVisibility(View.GONE);
        coverThirdItem.setVisibility(View.GONE);

        // The floating-ball row shows as on if either the stored flag (defaulting to
        // ConfigProvider's constant) or FloatingBallManager reports enabled.
        if (SwitchPrefs.getBoolean("floating_ball_enabled", ConfigProvider.getInstance().getConsts().isShowFloatingBall())
                || FloatingBallManager.getInstance().isEnabled()) {
            floatingBallItem.setToggleImage(R.drawable.nk);
            floatingBallItem.setContent(R.string.ma);
        } else {
            floatingBallItem.setToggleImage(R.drawable.nc);
            floatingBallItem.setContent(R.string.m_);
        }

        // Joins manufacturer and model with one space, replacing the m3 text set on this row at
        // the top of the method.
        deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        deviceItem.setContent(deviceModel);
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.e0);
        toolbar.setTitle(getString(R.string.qz));
        // setSupportActionBar must come first so that getSupportActionBar returns this toolbar's
        // action bar rather than null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.il:
                clickCount++;
                // On the fifth tap the stored flag is negated, the count resets, and a
                // ModeChangedEvent carrying the new state is posted. The status text and panel are
                // then updated, with a q0 toast when debug turns on and a pz toast when it turns
                // off. For example, five taps with the flag false store true and show the panel;
                // five more store false and hide it.
                if (clickCount >= clickThreshold) {
                    boolean enableBefore = AppPrefs.getBoolean("debug_mode_enabled", false);
                    AppPrefs.putBoolean("debug_mode_enabled", !enableBefore); //就之前的状态取反。

                    clickCount = 0;
                    DebugEvents.ModeChangedEvent event = new DebugEvents.ModeChangedEvent(!enableBefore);
                    EventDispatcher.getDefault().post(event);

                    debugStatusText.setText(!enableBefore ? getString(R.string.q0) : "");
                    debugPanel.setVisibility(!enableBefore ? View.VISIBLE : View.GONE);

                    int stringId = R.string.q0; //开启状态
                    if (enableBefore) {//之前是开的，关闭。
                        stringId = R.string.pz; //关闭状态
                    }
                    Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //添加快捷方式
    public void addShortcut(boolean isExperienced) {
        // The shortcut named by R.string.r3 is added only when AutologManager does not already
        // report one, so repeated taps add no duplicate; the toast appears either way.
        if (!AutologManager.hasShortcut(this, getString(R.string.r3))) {
            AutologManager.addShortcut(this, getString(R.string.r3));
        }
        Toast.makeText(AppContext.get(), R.string.fz, Toast.LENGTH_SHORT).show();
    }

    private void checkForNewVersion() {
        // Asks the singleton again rather than using the cached updateChecker field; it shows the
        // upgrade UI when a newer version exists, or otherwise a toast.
        if (UpdateChecker.getInstance().hasNewVersion()) {
            UpgradeHelper.showUpgrade(this);
        } else {
            Toast.makeText(this, R.string.nr, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void toggleTemperatureUnit() {
        int currentTemperatureUnit = AppPrefs.getInt("temperature_unit", 0);
        // Flips between 0 and 1, using the same image and text per value as refreshItems; a stored
        // value outside 0 and 1 changes nothing, but the click is still logged.
        if (currentTemperatureUnit == 0) {
            temperatureItem.setToggleImage(R.drawable.ne);
            temperatureItem.setContent(R.string.m2);
            AppPrefs.putInt("temperature_unit", 1);
        } else if (currentTemperatureUnit == 1) {
            temperatureItem.setToggleImage(R.drawable.nb);
            temperatureItem.setContent(R.string.m1);
            AppPrefs.putInt("temperature_unit", 0);
        }
        StatsReporter.logEvent("Click_Setting_TemperatureUnit", null, null);
    }

    private void openLanguageSettings() {
        startActivity(new Intent().setClass(this, ChooseLanguageActivity.class));
        StatsReporter.logEvent("Click_Setting_language", null, null);
    }

    /**
     * Opens a fixed privacy page in SettingWebViewActivity, passing its address and the md title
     * as the url and title extras.
     */
    private void openUserAgreement() {
        Locale locale = Locale.getDefault();
        String url = "http://misc.appsite.example/statics/app/privacy/privacy_en.html";

        Intent webIntent = new Intent();
        webIntent.setClass(this, SettingWebViewActivity.class);
        webIntent.putExtra("url", url);
        DebugLog.print(new Object[]{"privacy", url});
        webIntent.putExtra("title", getString(R.string.md));
        startActivity(webIntent);

        StatsReporter.logEvent("Click_Setting_UserAgreement", null, null);
    }

    private void openWhitePage() {
        startActivity(new Intent().setClass(this, WhiteListActivity.class));
        EventTracker.track("Click_WhitePage");
    }

    private void openDeviceInfo() {
        startActivity(new Intent().setClass(this, DeviceInfoActivity.class));
        EventTracker.track("Click_EquipmentInformation");
    }

    private void toggleCover() {
        // The branch is chosen by CoverSdk.r(); the true branch shows nc with m_, passes false to
        // CoverSdk.u and tracks Close_Cover, and the other branch does the reverse.
        if (CoverSdk.r()) {
            coverItem.setToggleImage(R.drawable.nc);
            coverItem.setContent(R.string.m_);
            CoverSdk.u(false);
            EventTracker.track("Close_Cover");
        } else {
            coverItem.setToggleImage(R.drawable.nk);
            coverItem.setContent(R.string.ma);
            CoverSdk.u(true);
            EventTracker.track("Open_Cover");
        }
    }

    private void toggleCharger() {
        // Same pattern as toggleCover, using ChargerSdk and tracking no event.
        if (ChargerSdk.r()) {
            chargerItem.setToggleImage(R.drawable.nc);
            chargerItem.setContent(R.string.m_);
            ChargerSdk.u(false);
        } else {
            chargerItem.setToggleImage(R.drawable.nk);
            chargerItem.setContent(R.string.ma);
            ChargerSdk.u(true);
        }
    }

    private void toggleCleaner() {
        // Same pattern as toggleCharger, using CleanerSdk.
        if (CleanerSdk.r()) {
            cleanerItem.setToggleImage(R.drawable.nc);
            cleanerItem.setContent(R.string.m_);
            CleanerSdk.u(false);
        } else {
            cleanerItem.setToggleImage(R.drawable.nk);
            cleanerItem.setContent(R.string.ma);
            CleanerSdk.u(true);
        }
    }

    //通知栏开关
    private void toggleNotificationBar() {
        // Reads with the same ConfigProvider default as refreshItems so the flip starts from what
        // the row showed. It posts a NotificationSwitchEvent with the new boolean and 2 as its
        // second argument, where toggleNoticeSwitch passes 1.
        if (SwitchPrefs.getBoolean("SHOW_NOTIFICATION_BAR",
                ConfigProvider.getInstance().getConsts().isShowNotificationBar())) {
            notificationItem.setToggleImage(R.drawable.nc);
            notificationItem.setContent(R.string.m_);
            SwitchPrefs.putBoolean("SHOW_NOTIFICATION_BAR", false);
            NotificationSwitchEvent event = new NotificationSwitchEvent(false, 2);
            EventDispatcher.getDefault().post(event);
            EventTracker.track("Close_Resident_Notice");
        } else {
            notificationItem.setToggleImage(R.drawable.nk);
            notificationItem.setContent(R.string.ma);
            SwitchPrefs.putBoolean("SHOW_NOTIFICATION_BAR", true);
            NotificationSwitchEvent event = new NotificationSwitchEvent(true, 2);
            EventDispatcher.getDefault().post(event);
            EventTracker.track("Open_Resident_Notice");
        }
    }

    private void toggleNoticeSwitch() {
        int notice = AppPrefs.getInt("isNoticeOpen", 0);
        // Moving from 0 to 1 posts false, and moving from 1 to 0 posts true, so the event's flag
        // is the opposite of the number stored; values outside 0 and 1 do nothing.
        if (notice == 0) {
            noticeItem.setToggleImage(R.drawable.nc);
            noticeItem.setContent(R.string.m_);
            AppPrefs.putInt("isNoticeOpen", 1);
            NotificationSwitchEvent event = new NotificationSwitchEvent(false, 1);
            EventDispatcher.getDefault().post(event);
        } else if (notice == 1) {
            noticeItem.setToggleImage(R.drawable.nk);
            noticeItem.setContent(R.string.ma);
            AppPrefs.putInt("isNoticeOpen", 0);
            NotificationSwitchEvent event = new NotificationSwitchEvent(true, 1);
            EventDispatcher.getDefault().post(event);
        }
    }

    private void toggleSmartLock() {
        // The status logged is "0" or "1", matching the boolean passed to ChargerSdk.g in that
        // branch.
        if (ChargerSdk.c()) {
            smartLockItem.setToggleImage(R.drawable.nc);
            smartLockItem.setContent(R.string.m_);
            ChargerSdk.g(false);
            StatsReporter.logStatus(this, "SmartLock_Status", "0");
        } else {
            smartLockItem.setToggleImage(R.drawable.nk);
            smartLockItem.setContent(R.string.ma);
            ChargerSdk.g(true);
            StatsReporter.logStatus(this, "SmartLock_Status", "1");

        }
    }

    private void toggleFloatingBall() {
        DebugLog.print(new Object[]{"gxd", "toggleFloatBall"});
        // This read defaults to false when floating_ball_enabled is unset, so with no stored value
        // the first tap takes the enable branch. Turning the ball off hides it directly through
        // FloatingBallManager; turning it on sends ACTION_OPEN_FLOATING_BALL to MyService.
        if (SwitchPrefs.getBoolean("floating_ball_enabled", false)) {
            EventTracker.trackValue("Open_State_Floating Widget", "0");
            floatingBallItem.setToggleImage(R.drawable.nc);
            floatingBallItem.setContent(R.string.m_);
            SwitchPrefs.putBoolean("floating_ball_enabled", false);
            FloatingBallManager.getInstance().hideBall();
        } else {
            EventTracker.trackValue("Open_State_Floating Widget", "1");
            floatingBallItem.setToggleImage(R.drawable.nk);
            floatingBallItem.setContent(R.string.ma);
            SwitchPrefs.putBoolean("floating_ball_enabled", true);

            Intent floatingBallIntent = new Intent(this, MyService.class);
            floatingBallIntent.setAction("ACTION_OPEN_FLOATING_BALL");
            startService(floatingBallIntent);
        }
    }

    private void toggleCoverSecond() {
        // Same pattern as toggleCover, using CoverSdk.j to choose the branch and CoverSdk.p to
        // apply it, with no tracking.
        if (CoverSdk.j()) {
            coverSecondItem.setToggleImage(R.drawable.nc);
            coverSecondItem.setContent(R.string.m_);
            CoverSdk.p(false);
        } else {
            coverSecondItem.setToggleImage(R.drawable.nk);
            coverSecondItem.setContent(R.string.ma);
            CoverSdk.p(true);
        }
    }

    private void toggleCoverThird() {
        // Same pattern again, using CoverSdk.c and CoverSdk.g.
        if (CoverSdk.c()) {
            coverThirdItem.setToggleImage(R.drawable.nc);
            coverThirdItem.setContent(R.string.m_);
            CoverSdk.g(false);
        } else {
            coverThirdItem.setToggleImage(R.drawable.nk);
            coverThirdItem.setContent(R.string.ma);
            CoverSdk.g(true);
        }
    }
}
