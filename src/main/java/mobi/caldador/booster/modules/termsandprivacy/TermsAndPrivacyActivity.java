/*
 * Shows the first-run consent screen, where the user accepts the terms and privacy policy and
 * chooses which optional features to turn on. onCreate binds the views, pre-checks every box,
 * attaches listeners and then fades the rows in after a delay. Each feature checkbox passes its
 * new state straight to a helper class through onCheckedChanged. The agree button is the only way
 * forward: it needs the terms box checked, then adds a home-screen shortcut, records the agreement
 * and opens MainActivity.
 */
package mobi.caldador.booster.modules.termsandprivacy;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.fc.sdk.FastCharge;
import com.max.maxlibrary.MaxHelper;
import com.mobi.swift.common.library.LocationChecker;

import java.util.Locale;

import mobi.melvono.boostball.BoostBallConfig;
import mobi.rendalia.defender.lib.DefenderHelper;
import mobi.zennora.toolboxlibrary.analytics.EventLogger;
import mobi.zennora.toolboxlibrary.config.ConfigManager;
import mobi.caldador.booster.AppContext;
import mobi.caldador.booster.R;
import mobi.caldador.booster.data.prefs.PreferenceStore;
import mobi.caldador.booster.modules.main.HiddenSplashActivity;
import mobi.caldador.booster.modules.main.MainActivity;
import mobi.caldador.booster.modules.setting.SettingWebViewActivity;
import mobi.caldador.booster.uibase.BaseActivity;
import mobi.caldador.booster.util.BitmapUtils;
import mobi.caldador.booster.util.shortcut.ShortcutHelper;

/**
 * One instance acts as the click listener for every row and the button, and as the checked-change
 * listener for every checkbox, so both callbacks switch on the view id.
 */
public class TermsAndPrivacyActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    LinearLayout termsLayout;
    LinearLayout fastChargingLayout;
    LinearLayout automaticCleanupLayout;
    LinearLayout standbyLayout;
    LinearLayout launchBoostingLayout;
    Button agreeButton;
    private CheckBox termsCheckBox;
    private CheckBox fastChargingCheckBox;
    private CheckBox autoCleanupCheckBox;
    private CheckBox standbyCheckBox;
    private CheckBox launchBoostingCheckBox;
    private TextView termsTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_privacy);
        bindViews();
        // Boxes are checked before setListeners runs, so these initial checks fire no
        // onCheckedChanged calls and none of the feature helpers is called at startup.
        checkAllBoxes();
        setListeners();
        hideAllThenReveal();
    }

    /**
     * Hides every row and the button, waits 1500 ms, then shows them and fades their alpha from 0
     * to 1 over 2000 ms.
     */
    private void hideAllThenReveal() {
        termsLayout.setVisibility(View.GONE);
        fastChargingLayout.setVisibility(View.GONE);
        automaticCleanupLayout.setVisibility(View.GONE);
        standbyLayout.setVisibility(View.GONE);
        launchBoostingLayout.setVisibility(View.GONE);
        agreeButton.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                termsLayout.setVisibility(View.VISIBLE);
                agreeButton.setVisibility(View.VISIBLE);
                // When LocationChecker reports a restriction, the feature rows stay GONE and only
                // the terms row and button appear, though their checkboxes remain checked.
                if (!LocationChecker.isRestricted(TermsAndPrivacyActivity.this)) {
                    if (ConfigManager.getInstance(TermsAndPrivacyActivity.this).getConsts().isShowFastCharge())
                        fastChargingLayout.setVisibility(View.VISIBLE);
                    if (ConfigManager.getInstance(TermsAndPrivacyActivity.this).getConsts().isShowClean())
                        automaticCleanupLayout.setVisibility(View.VISIBLE);
                    if (ConfigManager.getInstance(TermsAndPrivacyActivity.this).getConsts().isShowStandby())
                        standbyLayout.setVisibility(View.VISIBLE);
                    if (ConfigManager.getInstance(TermsAndPrivacyActivity.this).getConsts().isShowLaunchBoosting())
                        launchBoostingLayout.setVisibility(View.VISIBLE);
                }
                // The animator is started after the rows become visible, and each update sets the
                // same alpha on the terms row, the button and every row enabled in config, so they
                // fade in together.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(2000);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        termsLayout.setAlpha(value);
                        // These checks repeat the visibility conditions but not the
                        // LocationChecker test, so in a restricted region hidden rows also get
                        // their alpha set, which has no visible effect while they are GONE.
                        if (ConfigManager.getInstance(TermsAndPrivacyActivity.this).getConsts().isShowFastCharge())
                            fastChargingLayout.setAlpha(value);
                        if (ConfigManager.getInstance(TermsAndPrivacyActivity.this).getConsts().isShowClean())
                            automaticCleanupLayout.setAlpha(value);
                        if (ConfigManager.getInstance(TermsAndPrivacyActivity.this).getConsts().isShowStandby())
                            standbyLayout.setAlpha(value);
                        if (ConfigManager.getInstance(TermsAndPrivacyActivity.this).getConsts().isShowLaunchBoosting())
                            launchBoostingLayout.setAlpha(value);
                        agreeButton.setAlpha(value);
                    }
                });
                valueAnimator.start();
            }
        }, 1500);
    }

    private void checkAllBoxes() {
        termsCheckBox.setChecked(true);
        fastChargingCheckBox.setChecked(true);
        autoCleanupCheckBox.setChecked(true);
        standbyCheckBox.setChecked(true);
        launchBoostingCheckBox.setChecked(true);
    }

    private void bindViews() {
        termsLayout = (LinearLayout) findViewById(R.id.ll_terms_and_privacy);
        fastChargingLayout = (LinearLayout) findViewById(R.id.ll_on_fast_charging);
        automaticCleanupLayout = (LinearLayout) findViewById(R.id.ll_open_automatic_cleanup);
        standbyLayout = (LinearLayout) findViewById(R.id.ll_open_standby);
        launchBoostingLayout = (LinearLayout) findViewById(R.id.ll_open_launch_boosting);
        agreeButton = (Button) findViewById(R.id.btn_agree);
        termsCheckBox = (CheckBox) findViewById(R.id.cb_terms_and_privacy);
        fastChargingCheckBox = (CheckBox) findViewById(R.id.cb_on_fast_charging);
        autoCleanupCheckBox = (CheckBox) findViewById(R.id.cb_open_auto_cleanup);
        standbyCheckBox = (CheckBox) findViewById(R.id.cb_open_standby);
        launchBoostingCheckBox = (CheckBox) findViewById(R.id.cb_open_launch_boosting);
        termsTextView = (TextView) findViewById(R.id.tv_terms_and_privacy);
        // Builds the consent sentence and makes only the terms-and-privacy phrase inside it a
        // clickable orange link.
        SpannableString contentString = new SpannableString(getResources().getString(
                R.string.understand_and_agree_to_the));
        SpannableString span = new SpannableString(getResources().getString(R.string.terms_and_privacy));
        int length = span.toString().length();
        // The phrase is found by plain text search, so it must appear verbatim in the localized
        // sentence, for example at index 30 with length 17 the link covers characters 30 to 46.
        int indexOf = contentString.toString().indexOf(span.toString());
        // If a translation does not contain the phrase, the sentence is shown as plain text with
        // no link.
        if (indexOf == -1) {
            termsTextView.setText(R.string.understand_and_agree_to_the);
        } else {
            contentString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                }

                @Override
                public void onClick(View view) {
                    Locale locale = Locale.getDefault();
                    Intent intent = new Intent();
                    intent.setClass(TermsAndPrivacyActivity.this, SettingWebViewActivity.class);
                    // The privacy URL from config gets the device locale appended, for example an
                    // en_US locale adds "?language=en&country=US".
                    intent.putExtra("url", ConfigManager.getInstance(getApplicationContext()).getProtocolUrl()
                            .getPrivacy() + "?language=" + locale.getLanguage() + "&country="
                            + locale.getCountry());
                    intent.putExtra("title", getString(R.string.setting_user_agreement));
                    startActivity(intent);
                }
            }, indexOf, indexOf + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what makes the ClickableSpan respond to taps; without it the
            // text would only be colored.
            termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
            contentString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), indexOf,
                    indexOf + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            termsTextView.setFocusable(false);
            termsTextView.setClickable(false);
            termsTextView.setText(contentString);
        }

    }

    private void setListeners() {
        termsLayout.setOnClickListener(this);
        fastChargingLayout.setOnClickListener(this);
        automaticCleanupLayout.setOnClickListener(this);
        standbyLayout.setOnClickListener(this);
        launchBoostingLayout.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        termsCheckBox.setOnCheckedChangeListener(this);
        fastChargingCheckBox.setOnCheckedChangeListener(this);
        autoCleanupCheckBox.setOnCheckedChangeListener(this);
        standbyCheckBox.setOnCheckedChangeListener(this);
        launchBoostingCheckBox.setOnCheckedChangeListener(this);
        // setOnClickListener makes the text view clickable again, but onClick has no case for its
        // id, so a tap outside the link falls to default and does nothing.
        termsTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping anywhere on a row toggles that row's checkbox, which then runs onCheckedChanged.
        switch (v.getId()) {
            case R.id.ll_terms_and_privacy:
                termsCheckBox.toggle();
                break;
            case R.id.ll_on_fast_charging:
                fastChargingCheckBox.toggle();
                break;
            case R.id.ll_open_automatic_cleanup:
                autoCleanupCheckBox.toggle();
                break;
            case R.id.ll_open_standby:
                standbyCheckBox.toggle();
                break;
            case R.id.ll_open_launch_boosting:
                launchBoostingCheckBox.toggle();
                break;
            case R.id.btn_agree:
                // The terms box is read only here; it has no onCheckedChanged case, so unchecking
                // it only blocks this button.
                if (!termsCheckBox.isChecked()) {
                    Toast.makeText(this, R.string.please_agree_to_terms_and_privacy, Toast.LENGTH_LONG).show();
                } else {
                    //添加Hidden入口
                    try {
                        // Builds a launcher shortcut to HiddenSplashActivity using the app's own
                        // icon, with its package and class passed in a Bundle.
                        ApplicationInfo info = AppContext.getContext().getPackageManager().getApplicationInfo(AppContext.getContext().getPackageName(), 0);
                        Bitmap hiddenIcon = BitmapUtils.drawableToBitmap(AppContext.getContext().getPackageManager().getApplicationIcon(info));
                        Bundle hiddenData = new Bundle();
                        hiddenData.putString("packageName", info.packageName);
                        hiddenData.putString("className", HiddenSplashActivity.class.getName());
                        ShortcutHelper.addShortcut(AppContext.getContext(), AppContext.getContext().getResources().getString(R.string.yellow_booster_app_name), hiddenIcon, HiddenSplashActivity.class, hiddenData, 2);
                    } catch (PackageManager.NameNotFoundException e1) {
                        e1.printStackTrace();
                    }
                    // Saves the agreement flag, logs the event, opens MainActivity with an action
                    // extra and finishes this screen, so Back does not return here.
                    PreferenceStore.putBoolean(this, "is_agreed_terms", true);
                    EventLogger.logEvent("Agree_UserAgreement", null, null);
                    startActivity(new Intent().setClass(this, MainActivity.class).putExtra("action", 4097));
                    finish();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_on_fast_charging:
                FastCharge.setUserSwitchEnable(this, isChecked);
                break;
            case R.id.cb_open_auto_cleanup:
                BoostBallConfig.setEnabled(this, isChecked);
                break;
            case R.id.cb_open_standby:
                DefenderHelper.setEnabled(this, isChecked);
                DefenderHelper.setDisabled(this, !isChecked);
                break;
            case R.id.cb_open_launch_boosting:
                MaxHelper.setEnabled(this, isChecked);
                break;
            default:
                break;
        }
    }
}
