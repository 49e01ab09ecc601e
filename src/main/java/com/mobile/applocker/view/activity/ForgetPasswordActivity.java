/*
 * Lets the user store a birthday as a recovery answer and later check it to get back to
 * SetPassword. On first open it shows the cancel/continue pair and the notice, used to save the
 * picked date (result 105) or cancel (result 104); otherwise it shows a single continue button.
 * The pickers hold years 1900 to now, months 1–12 and days 1–31. The selected date lives in
 * yearValue, monthValue and dayValue, which saveDateAndConfirm writes to the "app_Setting"
 * preferences and verifyDate compares against them.
 */
package com.mobile.applocker.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.applocker.ColorIds;
import com.mobile.applocker.DrawableIds;
import com.mobile.applocker.LayoutIds;
import com.mobile.applocker.StringIds;
import com.mobile.applocker.ViewIds;
import com.mobile.applocker.ad.DeviceTypeChecker;
import com.mobile.applocker.common.AnalyticsManager;
import com.mobile.applocker.view.widget.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ForgetPasswordActivity extends Activity {
    public static int MODE_RESET = 0;
    public static int MODE_SET = 1;

    /*
     * title text
     **/
    TextView titleText;
    TextView continueButton;
    TextView cancelButton;
    TextView secondContinueButton;
    TextView noticeText;
    PickerView monthPicker;
    PickerView dayPicker;
    PickerView yearPicker;
    LinearLayout buttonLayout;
    /**
     * Values are unpadded strings such as "7", not "07", and are compared with equals, so stored
     * and picked values must use the same format.
     */
    String yearValue = "1990";
    String monthValue = "7";
    String dayValue = "16";
    private RelativeLayout containerLayout;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.applock_act_forget_password);
        containerLayout = (RelativeLayout) findViewById(ViewIds.applock_forget_password_container_layout);
        monthPicker = (PickerView) findViewById(ViewIds.month_pv);
        dayPicker = (PickerView) findViewById(ViewIds.day_pv);
        yearPicker = (PickerView) findViewById(ViewIds.year_pv);
        noticeText = (TextView) findViewById(ViewIds.tv_notice);
        secondContinueButton = (TextView) findViewById(ViewIds.btn_continu2);
        cancelButton = (TextView) findViewById(ViewIds.btn_cancel);
        continueButton = (TextView) findViewById(ViewIds.btn_continu);
        buttonLayout = (LinearLayout)findViewById(ViewIds.ll_buttons);
        titleText = (TextView) findViewById(ViewIds.tv_title);
        // apply theme colors
        if (DeviceTypeChecker.isKeyboardVariant(this)) {      //keyboard theme
            containerLayout.setBackgroundColor(this.getResources().getColor(ColorIds.applock_key_broad_bg_color));
            secondContinueButton.setBackgroundResource(DrawableIds.applock_background_keybroad_enable);
            continueButton.setBackgroundResource(DrawableIds.applock_background_keybroad_enable);
        }else if (DeviceTypeChecker.isYellowVariant(this)) {      //yellow theme
            containerLayout.setBackgroundColor(this.getResources().getColor(ColorIds.applock_yellow_bg_color));
            secondContinueButton.setBackgroundResource(DrawableIds.applock_background_yellow_enable);
            continueButton.setBackgroundResource(DrawableIds.applock_background_yellow_enable);
        } else {
            containerLayout.setBackgroundColor(this.getResources().getColor(ColorIds.applock_bg_color));
            secondContinueButton.setBackgroundResource(DrawableIds.applock_background_enable);
            continueButton.setBackgroundResource(DrawableIds.applock_background_enable);
        }
        SharedPreferences prefs = super.getSharedPreferences(
                "app_Setting", MODE_PRIVATE);
        // First open shows the save/cancel pair with the notice; later opens show only the second
        // continue button and hide the notice.
        if(prefs.getBoolean("app_first_open", true)){
            secondContinueButton.setVisibility(View.INVISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
        }else{
            secondContinueButton.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.INVISIBLE);
            noticeText.setVisibility(View.INVISIBLE);
        }

        // month data
        List<String> monthData = new ArrayList<String>();
        // Months are "1" to "12".
        for (int i = 1; i < 13; i++) {
            monthData.add(String.valueOf(i));
        }
        monthPicker.setData(monthData);
        monthPicker.setOnSelectListener(new MonthSelectListener(ForgetPasswordActivity.this));

        // day data
        List<String> dayData = new ArrayList<String>();
        // Days are always "1" to "31", whatever month is picked.
        for (int i = 0; i < 31; i++) {
            dayData.add((i+1) + "");
        }
        dayPicker.setData(dayData);
        dayPicker.setOnSelectListener(new DaySelectListener(ForgetPasswordActivity.this));

        // year data
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        List<String> yearData = new ArrayList<String>();
        // Years run from 1900 through the current year, inclusive.
        for(int j = 1900; j <= currentYear; j++){
            yearData.add(j + "");
        }
        yearPicker.setData(yearData);
        // Index 90 in a list starting at 1900 is "1990", which matches the default yearValue.
        yearPicker.setSelected(90);
        yearPicker.setOnSelectListener(new YearSelectListener(ForgetPasswordActivity.this));

        secondContinueButton.setOnClickListener(new ResetContinueClickListener(this));

        cancelButton.setOnClickListener(new ResetCancelClickListener(this));

        continueButton.setOnClickListener(new ResetConfirmClickListener(this));
    }
    void verifyDate(){
        SharedPreferences prefs = super.getSharedPreferences(
                "app_Setting", MODE_PRIVATE);
        String yearPref = prefs.getString("app_forget_password_year", "");
        String monthPref = prefs.getString("app_forget_password_month", "");
        String dayPref = prefs.getString("app_forget_password_day", "");
        // All three parts must match the stored strings. On a match, SetPassword opens and this
        // screen closes; otherwise the title changes to the date-error text and the user can pick
        // again.
        if(yearPref.equals(yearValue) && monthPref.equals(monthValue) && dayPref.equals(dayValue)){
            startActivity(new Intent(ForgetPasswordActivity.this, SetPassword.class));
            finish();
        }else{
            titleText.setText(getString(StringIds.applock_date_error));
        }
    }

    void cancelReset(){
        // The result codes 104 (cancel) and 105 (saved) tell the caller which way this screen
        // ended.
        setResult(104);
        finish();
    }

    void saveDateAndConfirm(){
        //save birthday to SharedPreference and return
        SharedPreferences prefs = super.getSharedPreferences(
                "app_Setting", MODE_PRIVATE);
        SharedPreferences.Editor typeEditor = prefs.edit();
        typeEditor.putString("app_forget_password_year", yearValue);
        typeEditor.putString("app_forget_password_month", monthValue);
        typeEditor.putString("app_forget_password_day", dayValue); 
        typeEditor.commit();
        // Logged only after the commit, so the event marks a date that was actually stored.
        AnalyticsManager.getInstance().logEvent("ClickForgetPasswordConfirm", null, null);
        setResult(105);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This class extends Activity directly, not the base classes, so it reports analytics in
        // onStart and onStop itself.
        AnalyticsManager.getInstance().onActivityStop(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsManager.getInstance().onActivityStart(this);
    }
}
