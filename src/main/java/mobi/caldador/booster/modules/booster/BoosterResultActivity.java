/*
 * Shows the result screen after an optimisation, driven by two intent extras. "resultType" picks
 * one of four layouts: 0 for CPU cooling, 1 for power boost, 2 for junk clean and 3 for an overall
 * boost. "resultSize" is the text merged into the message. For types 0 to 2 the suggestion entry
 * for the feature just run is hidden, and the other entries open their activity and close this
 * one. After setup the suggestion area appears after 200 ms, a prompt may appear after 1500 ms,
 * and an ad is requested for ad_layout. Both toolbar Up and the device back button end in
 * onBackPressed, which logs and finishes.
 */
package mobi.caldador.booster.modules.booster;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.melvono.adlibrary.AdManager;
import mobi.melvono.adlibrary.internal.ad.Ad;
import mobi.melvono.adlibrary.internal.ad.AdError;
import mobi.melvono.adlibrary.internal.ad.IAd;
import mobi.melvono.adlibrary.internal.ad.OnAdLoadListener;
import mobi.melvono.adlibrary.internal.ad.WrapInterstitialAd;
import mobi.zennora.toolboxlibrary.analytics.EventLogger;
import mobi.zennora.toolboxlibrary.config.ChannelInfo;
import mobi.caldador.booster.R;
import mobi.caldador.booster.modules.prompt.BoostAdPrompter;
import mobi.caldador.booster.modules.gate.BoosterGate;
import mobi.caldador.booster.modules.cpuCooling.CpuCoolingActivity;
import mobi.caldador.booster.modules.powerBoost.PowerBoostActivity;
import mobi.caldador.booster.modules.storage.StorageActivity;
import mobi.caldador.booster.uibase.BaseActivity;
import mobi.caldador.booster.util.DisplayUtil;
import mobi.caldador.booster.util.FontUtil;

public class BoosterResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView totalSizeView;

    private LinearLayout infoLayout;

    private ImageView resultLogo;

    LinearLayout suggestLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_activity_result_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        infoLayout = (LinearLayout) findViewById(R.id.info_layout);

        suggestLayout = (LinearLayout) findViewById(R.id.sugget_go_layout);
        resultLogo = (ImageView) findViewById(R.id.result_logo);
        totalSizeView = (TextView) findViewById(R.id.total_size_view);
        totalSizeView.setTypeface(FontUtil.getTypeface());

        Intent intent = getIntent();
        // A missing extra gives 0, so the CPU cooling layout is used; a value outside 0 to 3
        // matches no case, leaving the layout's default title and text and all three suggestions
        // visible.
        int resultType = intent.getIntExtra("resultType", 0);
        String resultText = intent.getStringExtra("resultSize");
        switch (resultType) {
            case 0:
                findViewById(R.id.cpu_cooling).setVisibility(View.GONE);
                toolbar.setLogo(R.mipmap.ic_booster_cpu_icon);
                toolbar.setTitle(R.string.cpu_cooling);
                resultLogo.setImageResource(R.drawable.cpu_big);
                // An empty or null value shows the "very healthy" text; otherwise, for resultText
                // "12", the text is cpu_drop_desc followed directly by "12".
                if (TextUtils.isEmpty(resultText)) {
                    totalSizeView.setText(R.string.very_healthy);
                } else {
                    totalSizeView.setText(String.format("%s%s", getString(R.string.cpu_drop_desc), resultText));
                }
                EventLogger.logEvent("Enter_ResultPage_Cooling", null, null);
                // The result text is sent as the event label, with a numeric value of 0.
                EventLogger.logEvent("Enter_ResultPage_Cooling_Number", resultText, 0l);
                break;
            case 1:
                findViewById(R.id.ram_clean).setVisibility(View.GONE);
                toolbar.setLogo(R.mipmap.ic_booster_ram_icon);
                toolbar.setTitle(getString(R.string.label_power_boost));
                resultLogo.setImageResource(R.mipmap.ic_booster_ram_icon);
                if (TextUtils.isEmpty(resultText)) {
                    totalSizeView.setText(R.string.very_healthy);
                } else {
                    // Unlike case 0, the value comes first and the localized suffix follows it.
                    totalSizeView.setText(String.format("%s%s", resultText, getString(R.string.memory_released)));
                }
                EventLogger.logEvent("Enter_ResultPage_Super", null, null);
                EventLogger.logEvent("Enter_ResultPage_Super_Number", resultText, 0l);
                break;
            // Case 2 always builds the message from resultText, with no empty-value branch, and
            // keeps the layout's own logo image.
            case 2:
                findViewById(R.id.storage_clean).setVisibility(View.GONE);
                toolbar.setLogo(R.mipmap.ic_booster_storage_icon);
                toolbar.setTitle(getString(R.string.label_junk_clean));
                totalSizeView.setText(String.format("%s%s", resultText, getString(R.string.storage_cleaned)));
                EventLogger.logEvent("Enter_ResultPage_Clean", null, null);
                EventLogger.logEvent("Enter_ResultPage_Clean_Number", resultText, 0l);
                break;
            // Case 3 hides no suggestion entry and sets no toolbar logo.
            case 3:
                toolbar.setTitle(getString(R.string.yellow_booster_app_name));
                // The success line and the hint line are joined by a newline, and resultText is
                // appended right after the hint.
                totalSizeView.setText(getString(R.string.boost_success) + "\n" +
                        getString(R.string.booster_state_hint) + resultText);
                EventLogger.logEvent("Enter_ResultPage_Global", null, null);
                EventLogger.logEvent("Enter_ResultPage_Global_Number", resultText, 0l);
                break;
        }

        setSupportActionBar(toolbar);
        // Elevation is removed from the action bar, and on API 21 and later also from the toolbar
        // view, because View.setElevation exists only from Lollipop.
        getSupportActionBar().setElevation(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }
        findViewById(R.id.cpu_cooling).setOnClickListener(this);
        findViewById(R.id.ram_clean).setOnClickListener(this);
        findViewById(R.id.storage_clean).setOnClickListener(this);
        // Posted on the decor view, so the suggestion area becomes visible 200 ms after the
        // window's first frame is queued.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                suggestLayout.setVisibility(View.VISIBLE);

            }
        }, 200);

        // The Handler is created on the main thread, so the runnable runs there; isFinishing skips
        // it if the screen is already closing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    // The prompt is shown only when the channel string equals "341" and
                    // BoosterGate.isBlocked returns false.
                    if (ChannelInfo.getChannel(BoosterResultActivity.this).equals("341") &&
                            !BoosterGate.isBlocked(BoosterResultActivity.this)) {
                        BoostAdPrompter.show(BoosterResultActivity.this);
                    }
                }

            }
        }, 1500);
        loadAd();
    }


    private void loadAd() {
        DisplayMetrics metrics = new DisplayMetrics();//存储的是屏幕的宽和高
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        LinearLayout parentView = (LinearLayout) findViewById(R.id.ad_layout);
        // The ad width is the screen width converted with DisplayUtil.pxToDp, less 10. The height
        // is fixed at 300, it is loaded now rather than preloaded, and it is placed inside
        // ad_layout.
        Ad ad = new Ad.Builder(this, "20001")
                .setWidth(DisplayUtil.pxToDp(this, metrics.widthPixels) - 10)
                .setHight(300)
                .isPreLoad(false)
                .setParentViewGroup(parentView)
                .build();
        Log.d("AD_SDK", "result start load ad");
        AdManager.getInstance().loadAd(this, ad, new OnAdLoadListener() {
            @Override
            public void onLoad(IAd ad) {
                Log.d("AD_SDK", "result onViewLoaded");
            }

            @Override
            public void onLoadFailed(AdError error) {
                Log.d("AD_SDK", "result onViewLoadFailed :" + error);
            }

            @Override
            public void onLoadInterstitialAd(WrapInterstitialAd interstitialAd) {
                Log.d("AD_SDK", "result onInterstitialAdLoaded");
                // An interstitial result is shown as soon as it arrives.
                interstitialAd.show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Clearing the transition name means no shared-element transition is paired with
        // infoLayout when this screen exits.
        ViewCompat.setTransitionName(infoLayout, "");
        DisplayUtil.handleBack(this);
        EventLogger.logEvent("Back_ResultPage", null, null);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cpu_cooling: {
                Intent intent = new Intent(getApplicationContext(),
                        CpuCoolingActivity.class);
                // CLEAR_TOP brings an existing instance of the target activity forward and removes
                // activities above it, and the finish call below also removes this screen from the
                // back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                EventLogger.logEvent("Click_Cooling_ResultPage", null, null);
                finish();
            }
            break;
            case R.id.ram_clean: {
                Intent intent = new Intent(getApplicationContext(),
                        PowerBoostActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                EventLogger.logEvent("Click_Super_ResultPage", null, null);
                finish();
            }
            break;
            case R.id.storage_clean: {
                Intent intent = new Intent(getApplicationContext(),
                        StorageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                EventLogger.logEvent("Click_Clean_ResultPage", null, null);
                finish();
            }
            break;
            default:
                break;
        }

    }
}
