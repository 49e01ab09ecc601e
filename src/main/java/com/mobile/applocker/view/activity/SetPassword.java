/*
 * Runs the password setup screen: a pager holds a pattern fragment at index 0 and a PIN fragment
 * at index 1. currentType, read from the app_lock_type preference, selects the page, the tip text
 * and which type button looks enabled, with button colours following the device variant. The
 * fragments report through callback objects that hold this activity. selectCurrentPage, resetInput
 * and switchToConfirm each act on whichever fragment currentType points at. A result of 105 for
 * request 103 clears the first-open flag and moves the current fragment to its confirm step.
 */
package com.mobile.applocker.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.applocker.ColorIds;
import com.mobile.applocker.DrawableIds;
import com.mobile.applocker.IconIds;
import com.mobile.applocker.LayoutIds;
import com.mobile.applocker.StringIds;
import com.mobile.applocker.ViewIds;
import com.mobile.applocker.ad.DeviceTypeChecker;
import com.mobile.applocker.common.ActivityRegistry;
import com.mobile.applocker.util.MyViewPager;
import com.mobile.applocker.view.fragment.SetPatternPassword;
import com.mobile.applocker.view.fragment.SetPinPassword;

import java.util.ArrayList;

public class SetPassword extends BaseNoActionBarActivity {

	private RelativeLayout rootLayout;
	MyViewPager contentPager;
	SetPatternPassword patternFragment;
	SetPinPassword pinFragment;
	SetPasswordPagerAdapter pagerAdapter;
	ArrayList<Fragment> fragments;

	TextView cancelButton;
	TextView continueButton;
	TextView passwordTipView;
	TextView usePasswordButton;
	TextView usePatternButton;

	/**
	 * 0 means pattern and 1 means PIN; it doubles as the pager index, matching the order in which
	 * initFragments adds the fragments.
	 */
	int currentType = 0;
	SetupStep step = SetupStep.INPUT;

	@Override
	protected void initData() {
		rootLayout = (RelativeLayout) findViewById(ViewIds.set_password_activity_layout);
		cancelButton = (TextView) findViewById(ViewIds.cancel_set);
		continueButton = (TextView) findViewById(ViewIds.continue_set);
		passwordTipView = (TextView) findViewById(ViewIds.password_tip);
		contentPager = (MyViewPager) findViewById(ViewIds.set_content);
		usePatternButton = (TextView) findViewById(ViewIds.btn_use_pattern);
		usePasswordButton = (TextView) findViewById(ViewIds.btn_use_password);

		// Continue starts disabled both in look and, via setEnabled(false) below, in behaviour.
		continueButton.setBackgroundResource(DrawableIds.applock_background_disable);

		if (DeviceTypeChecker.isKeyboardVariant(this)) {
			cancelButton.setBackgroundResource(DrawableIds.applock_background_keybroad_enable);
			rootLayout.setBackgroundColor(getResources().getColor(ColorIds.applock_key_broad_bg_color));
		} else if (DeviceTypeChecker.isYellowVariant(this)) {
			cancelButton.setBackgroundResource(DrawableIds.applock_background_yellow_enable);
			rootLayout.setBackgroundColor(getResources().getColor(ColorIds.applock_yellow_bg_color));
			// In the yellow branch these two backgrounds are overwritten below by the currentType
			// branch, which picks the enabled one by lock type.
			usePatternButton.setBackgroundResource(DrawableIds.applock_background_yellow_enable);
			usePasswordButton.setBackgroundResource(DrawableIds.applock_background_yellow_disable);
		} else {
			cancelButton.setBackgroundResource(DrawableIds.applock_background_enable);
			rootLayout.setBackgroundColor(getResources().getColor(ColorIds.applock_bg_color));
		}
		continueButton.setEnabled(false);

		cancelButton.setOnClickListener(new CancelClickListener(this));
		usePatternButton.setOnClickListener(new UsePatternClickListener(this));
		usePasswordButton.setOnClickListener(new UsePasswordClickListener(this));
		continueButton.setOnClickListener(new ContinueClickListener(this));

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(IconIds.applock_back);
		}

		// The list must exist before initFragments, which adds to it.
		fragments = new ArrayList<Fragment>();
		initFragments();

		SharedPreferences prefs = getSharedPreferences(
				"app_Setting", Context.MODE_PRIVATE);
		// Any stored value other than 0 maps to PIN: app_lock_type 2, for example, gives
		// currentType 1 and the PIN page.
		if (prefs.getInt("app_lock_type", 0) == 0) {
			currentType = 0;
		} else {
			currentType = 1;
		}

		if (currentType == 0) {

			passwordTipView.setText(getResources().getString(StringIds.applock_pattern_tip));
			// The unselected button gets the plain disabled background except on yellow, where the
			// yellow disabled one replaces it; the keyboard variant differs only in the selected
			// button's background.
			usePasswordButton.setBackgroundResource(DrawableIds.applock_background_disable);
			if (DeviceTypeChecker.isKeyboardVariant(this)) {
				usePatternButton.setBackgroundResource(DrawableIds.applock_background_keybroad_enable);
			} else if (DeviceTypeChecker.isYellowVariant(this)) {
				usePatternButton.setBackgroundResource(DrawableIds.applock_background_yellow_enable);
				usePasswordButton.setBackgroundResource(DrawableIds.applock_background_yellow_disable);
			} else {
				usePatternButton.setBackgroundResource(DrawableIds.applock_background_enable);
			}
		} else {

			passwordTipView.setText(getResources().getString(StringIds.applock_pin_tip));
			usePatternButton.setBackgroundResource(DrawableIds.applock_background_disable);
			if (DeviceTypeChecker.isKeyboardVariant(this)) {
				usePasswordButton.setBackgroundResource(DrawableIds.applock_background_keybroad_enable);
			} else if (DeviceTypeChecker.isYellowVariant(this)) {
				usePasswordButton.setBackgroundResource(DrawableIds.applock_background_yellow_enable);
				usePatternButton.setBackgroundResource(DrawableIds.applock_background_yellow_disable);
			} else {
				usePasswordButton.setBackgroundResource(DrawableIds.applock_background_enable);
			}
		}
		// Runs after initFragments has attached the adapter, so index 0 or 1 refers to an existing
		// page.
		contentPager.setCurrentItem(currentType, true);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed runs first; then, while app_first_open is still true (its default),
		// every activity in ActivityRegistry is finished as well, so leaving setup before it
		// completes closes the app's other screens too.
		super.onBackPressed();
		SharedPreferences prefs = getSharedPreferences(
				"app_Setting", Context.MODE_PRIVATE);
		if (prefs.getBoolean("app_first_open", true)) {
			finishAllActivities();
		}
	}

	void finishAllActivities() {
		ActivityRegistry.getInstance().finishAll();
	}

	private void initFragments() {
		patternFragment = new SetPatternPassword();
		patternFragment.setListener(new PatternSetCallback(this));
		pinFragment = new SetPinPassword();
		pinFragment.setListener(new PinSetCallback(this));
		fragments.add(patternFragment);
		fragments.add(pinFragment);
		pagerAdapter = new SetPasswordPagerAdapter(this,
				getSupportFragmentManager());
		contentPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
		contentPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	@Override
	protected int getLayoutId() {
		return LayoutIds.applock_activity_set_password;
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the pair 103 and 105 counts; any other request or result code is ignored.
		if (requestCode == 103
				&& resultCode == 105) {
			SharedPreferences appSetting = getSharedPreferences(
					"app_Setting", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = appSetting.edit();
			editor.putBoolean("app_first_open", false);
			// commit writes synchronously, so the flag is stored before switchToConfirm changes
			// the screen.
			editor.commit();

			switchToConfirm();
		}
	}

	/**
	 * Values of currentType other than 0 or 1 leave both the page and the tip unchanged.
	 */
	final void selectCurrentPage() {
		switch (currentType) {
		case 0:
			contentPager.setCurrentItem(0, true);

			passwordTipView.setText(getResources().getString(StringIds.applock_pattern_tip));
			break;
		case 1:
			contentPager.setCurrentItem(1, true);

			passwordTipView.setText(getResources().getString(StringIds.applock_pin_tip));
			break;
		}
	}

	/**
	 * Clears only the fragment for the current type; the other keeps whatever was entered.
	 */
	final void resetInput() {
		if (currentType == 0) {
			if (patternFragment != null) {
				patternFragment.resetPattern();
			}
		} else {
			if (pinFragment != null) {
				pinFragment.resetPin();
			}
		}
	}

	/**
	 * Requires initData to have run, since the fragment is used without a null check. Continue's
	 * label becomes the confirm string while its enabled state is left as it is.
	 */
	final void switchToConfirm() {
		if (currentType == 0) {
			patternFragment.advanceState();
		} else {
			pinFragment.advanceState();
		}

		continueButton.setText(getString(StringIds.applock_confirm));
	}

}
