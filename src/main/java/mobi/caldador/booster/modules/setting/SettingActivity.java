/*
 * Runs the app's settings screen. Each tapped row opens another screen, flips a stored 0/1
 * preference while swapping its icon, makes a home-screen shortcut, or starts an upgrade. The
 * notice toggles also post a NoticeEvent on the default EventBus so other subscribers learn of the
 * change. A local broadcast receiver, registered in onCreate and removed in onDestroy, refreshes
 * the new-version badge when a download-finished action arrives.
 */
package mobi.caldador.booster.modules.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

import mobi.caldador.booster.AppContext;
import mobi.caldador.booster.AppLog;
import mobi.caldador.booster.R;
import mobi.caldador.booster.event.NoticeEvent;
import mobi.caldador.booster.data.preference.PreferenceStore;
import mobi.caldador.booster.modules.booster.AppSelection;
import mobi.caldador.booster.modules.main.MainActivity;
import mobi.caldador.booster.uibase.BaseActivity;
import mobi.caldador.booster.upgrade.UpgradeIntentService;
import mobi.caldador.booster.upgrade.UpgradeManager;
import mobi.caldador.booster.util.shortcut.ShortcutCallback;
import mobi.caldador.booster.util.shortcut.ShortcutHelper;
import mobi.caldador.booster.util.shortcut.ShortcutTask;
import mobi.zennora.toolboxlibrary.analytics.EventLogger;
import mobi.zennora.toolboxlibrary.config.ConfigManager;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout languageLayout;
    private RelativeLayout userAgreementLayout;
    private RelativeLayout aboutUsLayout;
    private ImageView temperatureButton;
    private ImageView noticeButton;
    private RelativeLayout noticeLayout;
    private RelativeLayout createShortcutLayout;
    private RelativeLayout temperatureLayout;

    private AppSelection boosterHelper;
    private Toolbar toolbar;

    private TextView versionText;

    private RelativeLayout upgradeLayout;
    /**
     * Created in onCreate and read by updateIcons, checkUpgrade and apkReceiver.
     */
    UpgradeManager upgradeHelper;
    private RelativeLayout residentNoticeLayout;
    private ImageView residentNoticeButton;
    private View residentDivider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        boosterHelper = new AppSelection(this);
        // Both helpers are built before initViews because updateIcons, called from there, queries
        // upgradeHelper.
        upgradeHelper = new UpgradeManager(this);
        initToolbar();
        initViews();

        // Listening through LocalBroadcastManager means only broadcasts sent inside this app's
        // process, with this exact action, reach apkReceiver.
        IntentFilter apkDownloadFilter = new IntentFilter();
        apkDownloadFilter.addAction("mobi.caldador.booster.APK_DOWNLOADED");
        LocalBroadcastManager.getInstance(SettingActivity.this).registerReceiver(apkReceiver, apkDownloadFilter);

    }

    private void initViews() {
        languageLayout = (RelativeLayout)findViewById(R.id.ll_language);
        userAgreementLayout = (RelativeLayout)findViewById(R.id.ll_user_agreement);
        aboutUsLayout = (RelativeLayout)findViewById(R.id.ll_about_us);
        temperatureButton = (ImageView)findViewById(R.id.btn_temperature);
        noticeButton = (ImageView)findViewById(R.id.btn_notice);
        temperatureLayout = (RelativeLayout)findViewById(R.id.ll_temperature);
        createShortcutLayout = (RelativeLayout)findViewById(R.id.ll_create_shortcut);
        noticeLayout = (RelativeLayout)findViewById(R.id.ll_notice);
        upgradeLayout = (RelativeLayout)findViewById(R.id.ll_upgrade);
        versionText = (TextView)findViewById(R.id.tv_versionCode);

        residentNoticeButton = (ImageView) findViewById(R.id.btn_resident_notice);
        residentNoticeLayout = (RelativeLayout) findViewById(R.id.ll_resident_notice);
        residentDivider = findViewById(R.id.view_resident_divider);
        // The remote config decides whether the resident-notice row and its divider show. When
        // hidden they are GONE, so the listeners attached below can never fire.
        if(ConfigManager.getConfig(AppContext.getContext()).getConsts().isNeedResidentNotice()){
            residentNoticeLayout.setVisibility(View.VISIBLE);
        }else{
            residentNoticeLayout.setVisibility(View.GONE);
            residentDivider.setVisibility(View.GONE);
        }

        // Shows the installed version name in brackets, for example versionName 1.2.0 gives "[
        // 1.2.0 ]". If the app's own package can't be found, only the stack trace is printed and
        // the text stays as laid out.
        try {
            PackageManager pm = AppContext.getContext().getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(getPackageName(), 0);
            versionText.setText("[ "+pinfo.versionName+" ]");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Icons are set before the listeners are attached, so each control shows the stored state
        // from the start.
        updateIcons();
        languageLayout.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        createShortcutLayout.setOnClickListener(this);
        temperatureLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        temperatureButton.setOnClickListener(this);
        noticeButton.setOnClickListener(this);
        upgradeLayout.setOnClickListener(this);
        residentNoticeButton.setOnClickListener(this);
        residentNoticeLayout.setOnClickListener(this);
    }

    /**
     * 更新控件的ICON
     */
    private void updateIcons() {
        // An unset unit counts as 0 (Celsius), as everywhere the unit is read
        if(PreferenceStore.getInt("temperature_unit", 0) == 0){
            temperatureButton.setImageResource(R.mipmap.ic_c_temp);
        } else if(PreferenceStore.getInt("temperature_unit", 0) == 1){
            temperatureButton.setImageResource(R.mipmap.ic_f_temp);
        }

        // A stored 0 shows the open icon and 1 the close icon. Any other value leaves the layout's
        // default image.
        int isNoticeOpen = PreferenceStore.getInt("isNoticeOpen", 0);
        if(isNoticeOpen == 0){
            noticeButton.setImageResource(R.mipmap.ic_open);
        } else if(isNoticeOpen == 1){
            noticeButton.setImageResource(R.mipmap.ic_close);
        }

        // INVISIBLE rather than GONE keeps the badge's space in the row, so the row doesn't shift
        // when it appears.
        if(upgradeHelper.isUpgradeReady()){
            findViewById(R.id.iv_new).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.iv_new).setVisibility(View.INVISIBLE);
        }

        // This key maps the other way round from isNoticeOpen: 1 shows the open icon and 0 the
        // close icon.
        int isOpen = PreferenceStore.getInt("isResidentNoticeOpenNew", 0);
        if(isOpen == 1){
            residentNoticeButton.setImageResource(R.mipmap.ic_open);
        }else if(isOpen == 0){
            residentNoticeButton.setImageResource(R.mipmap.ic_close);
        }

    }

    private void initToolbar() {
        toolbar = (Toolbar)findViewById(R.id.id_toolbar);
        toolbar.setTitle(getString(R.string.setting));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }



    @Override
    public void onClick(View v) {
        // Each button and its row share a case, so a tap on either one toggles the same preference
        // once.
        switch (v.getId()) {
            case R.id.ll_language :
                startActivity(new Intent().setClass(SettingActivity.this,ChooseLanguageActivity.class));
                EventLogger.logEvent("Click_Setting_language",null,null);
                break;
            case R.id.ll_user_agreement:
                //webview加载指定url用户协议网页
                Locale locale = Locale.getDefault();
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, SettingWebViewActivity.class);
                // Appends the default locale to the configured base. For example, a device locale
                // of en_US adds "?language=en&country=US".
                String privacyUrl = ConfigManager.getConfig(getApplicationContext()).getProtocolUrl().getPrivacy() + "?language=" + locale.getLanguage()+"&country="+locale.getCountry() ;
                intent.putExtra("url",privacyUrl);
                AppLog.log("privacy",privacyUrl);
                intent.putExtra("title",getString(R.string.setting_user_agreement));
                startActivity(intent);

                EventLogger.logEvent("Click_Setting_UserAgreement",null,null);
                break;
            case R.id.ll_about_us:
                Intent aboutIntent = new Intent();
                aboutIntent.setClass(SettingActivity.this, SettingWebViewActivity.class);
                aboutIntent.putExtra("url", "http://www.zhihu.com/question/39075817");
                aboutIntent.putExtra("title",getString(R.string.setting_about_us));
                startActivity(aboutIntent);

                EventLogger.logEvent("Click_Setting_About",null,null);

                break;
            case R.id.ll_create_shortcut:
               createShortcut(true);
                break;
            case R.id.btn_temperature:
            case R.id.ll_temperature:
                // Flips 0 to 1 and 1 to 0, setting the icon for the new value. Any other stored
                // value changes nothing, but the click is still logged.
                int temperatureType = PreferenceStore.getInt("temperature_unit", 0);
                if(temperatureType == 0){
                    temperatureButton.setImageResource(R.mipmap.ic_f_temp);
                    PreferenceStore.putInt("temperature_unit", 1);
                } else if(temperatureType == 1){
                    temperatureButton.setImageResource(R.mipmap.ic_c_temp);
                    PreferenceStore.putInt("temperature_unit", 0);
                }

                EventLogger.logEvent("Click_Setting_TemperatureUnit",null,null);
                break;
            case R.id.btn_notice:
            case R.id.ll_notice:
                // Going from 0 to 1 shows the close icon and posts NoticeEvent(false, 1). Going
                // back posts NoticeEvent(true, 1), so the event's flag follows the icon rather
                // than the stored number.
                int isNoticeOpen = PreferenceStore.getInt("isNoticeOpen", 0);

                if(isNoticeOpen == 0){
                    noticeButton.setImageResource(R.mipmap.ic_close);
                    PreferenceStore.putInt("isNoticeOpen", 1);
                    EventBus.getDefault().post(new NoticeEvent(false, 1));
                } else if(isNoticeOpen == 1){
                    noticeButton.setImageResource(R.mipmap.ic_open);
                    PreferenceStore.putInt("isNoticeOpen", 0);
                    EventBus.getDefault().post(new NoticeEvent(true, 1));
                }
                break;
            case R.id.btn_resident_notice:
            case R.id.ll_resident_notice:
                // Here 1 means open. A change from 1 to 0 posts NoticeEvent(false, 2), and 0 to 1
                // posts NoticeEvent(true, 2). The 2 sets these events apart from the type-1 events
                // above.
                int isOpen = PreferenceStore.getInt("isResidentNoticeOpenNew", 0);
                if(isOpen == 1){
                    residentNoticeButton.setImageResource(R.mipmap.ic_close);
                    PreferenceStore.putInt("isResidentNoticeOpenNew", 0);
                    EventBus.getDefault().post(new NoticeEvent(false, 2));
                } else if(isOpen == 0){
                    residentNoticeButton.setImageResource(R.mipmap.ic_open);
                    PreferenceStore.putInt("isResidentNoticeOpenNew", 1);
                    EventBus.getDefault().post(new NoticeEvent(true, 2));
                }
                break;
            case R.id.ll_upgrade:
                checkUpgrade();
                break;
            default:
                break;
        }
    }

    /**
     * Static and built only on the application context, so it can be called without this screen
     * open. showCallBack controls only the success toast. The label is the localized quick-start
     * string plus " Apps", and the shortcut opens MainActivity.
     */
    public static void createShortcut(final boolean showCallBack){
        final String shortcutName = AppContext.getContext().getResources().getString(R.string.quick_start)+" Apps";

        // Runs on the thread-pool executor instead of the serial default, so it doesn't wait
        // behind other AsyncTasks. The shortcut is added only when the bitmap callback fires.
        new ShortcutTask(AppContext.getContext(), 3,null, new ShortcutCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, int width, Bundle extras) {
                ShortcutHelper.addShortcut(AppContext.getContext(), shortcutName, bitmap, MainActivity.class, null, 1);

                if (showCallBack) {
                    Toast.makeText(AppContext.getContext(), R.string.create_shortcut_successfully, Toast.LENGTH_LONG).show();
                }
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Starts installing at once if an upgrade is already ready. Otherwise it starts the service's
     * foreground check.
     */
    private void checkUpgrade() {
        if(upgradeHelper.isUpgradeReady()){
            upgradeHelper.startUpgrade();
        }else{
            UpgradeIntentService.startForegroundCheck(SettingActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it the manager would keep holding this
        // activity through the receiver.
        LocalBroadcastManager.getInstance(SettingActivity.this).unregisterReceiver(apkReceiver);
    }


    /**
     * The field initializer runs at construction, so the receiver exists before onCreate registers
     * it. It redoes only updateIcons' badge step and leaves the other icons alone.
     */
    private BroadcastReceiver apkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only one action, so action is non-null past the null-intent check.
            // The equals test is a second guard.
            if(intent==null)return;
            String action = intent.getAction();
            if(action.equals("mobi.caldador.booster.APK_DOWNLOADED")){
                AppLog.log(tag,"收到下载成功的广播了");
                if(upgradeHelper.isUpgradeReady()){
                    findViewById(R.id.iv_new).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.iv_new).setVisibility(View.INVISIBLE);
                }
            }
        }
    };
}
