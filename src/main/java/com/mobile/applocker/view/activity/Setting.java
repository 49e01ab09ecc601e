/*
 * Shows and edits the app-lock settings stored in the app_Setting preferences. setupViews binds
 * the rows and check boxes, colours them for the device variant, attaches click listeners that
 * hold this activity and loads the current values. The pattern-visibility row appears only while
 * the lock type is pattern. That check runs again when SetPassword, started with request code 300,
 * returns.
 */
package com.mobile.applocker.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.applocker.ColorIds;
import com.mobile.applocker.DrawableIds;
import com.mobile.applocker.IconIds;
import com.mobile.applocker.LayoutIds;
import com.mobile.applocker.StringIds;
import com.mobile.applocker.ViewIds;
import com.mobile.applocker.ad.DeviceTypeChecker;
import com.mobile.applocker.view.widget.CheckButton;

public class Setting extends BaseActivity {
	private Toolbar settingToolbar;
	SharedPreferences prefs;
	CheckButton onceCheckButton;
	CheckButton everyCheckButton;
	CheckBox visibleCheckBox;
	CheckBox vibrateCheckBox;
	TextView settingTitle;
	TextView arrowView;
	RelativeLayout onceRow;
	RelativeLayout everyRow;
	RelativeLayout vibrateRow;
	RelativeLayout visibleRow;
	View hintDivider;
	@Override
	protected void setupViews() {
		
		settingToolbar = (Toolbar) findViewById(ViewIds.toolbar);
		onceCheckButton = (CheckButton) findViewById(ViewIds.item_once_check_box);
		everyCheckButton = (CheckButton) findViewById(ViewIds.item_every_check_box);
		visibleCheckBox = (CheckBox) findViewById(ViewIds.item_visible);
		vibrateCheckBox = (CheckBox) findViewById(ViewIds.item_vibrate);
		settingTitle = (TextView) findViewById(ViewIds.toolbar_title);
		onceRow = (RelativeLayout)findViewById(ViewIds.item_once_check);
		everyRow = (RelativeLayout)findViewById(ViewIds.item_every_check);
		vibrateRow = (RelativeLayout)findViewById(ViewIds.item_vibrate_check);
		visibleRow = (RelativeLayout)findViewById(ViewIds.item_visible_check);
		hintDivider = findViewById(ViewIds.hint_divider);
		arrowView = (TextView) findViewById(ViewIds.item_arrow);
		arrowView.setOnClickListener(new ArrowClickListener(this));

		// These are two separate checks, not else-if: if both variants matched, the yellow toolbar
		// colour would win because it is set last.
		if (DeviceTypeChecker.isKeyboardVariant(this)) {
			settingToolbar.setBackgroundColor(this.getResources().getColor(ColorIds.applock_keybroad_toolbar_color));

		}
		if (DeviceTypeChecker.isYellowVariant(this)) {
			//change toolbar's color
			settingToolbar.setBackgroundColor(this.getResources().getColor(ColorIds.applock_yellow_toolbar_color));
			vibrateCheckBox.setButtonDrawable(DrawableIds.applock_check_background_yellow);
			visibleCheckBox.setButtonDrawable(DrawableIds.applock_check_background_yellow);

		}

		vibrateRow.setOnClickListener(new VibrateRowClickListener(this));
		visibleRow.setOnClickListener(new VisibleRowClickListener(this));
		vibrateCheckBox.setOnClickListener(new VibrateCheckClickListener(this));
		visibleCheckBox.setOnClickListener(new VisibleCheckClickListener(this));
		onceRow.setOnClickListener(new OnceRowClickListener(this));
		everyRow.setOnClickListener(new EveryRowClickListener(this));


		if (getSupportActionBar() != null) {
			getSupportActionBar().setHomeAsUpIndicator(IconIds.applock_back);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		settingTitle.setText(getResources().getString(StringIds.setting_title));

		// prefs must be set here, before updateVisibility reads app_lock_type from it.
		prefs = getSharedPreferences("app_Setting",
				Context.MODE_PRIVATE);
		updateVisibility();
		// app_option 0 or unset checks the once button and any other value checks the every
		// button; the button not chosen is not touched here.
		if (prefs.getInt("app_option", 0) == 0) {
			onceCheckButton.setIsChecked(true);
		} else {
			
			everyCheckButton.setIsChecked(true);
		}


		// Vibrate defaults to on and pattern visibility to off when the keys are unset.
		vibrateCheckBox.setChecked(prefs.getBoolean("app_vibrate",
				true));
		visibleCheckBox.setChecked(prefs.getBoolean("lock_pattern_enable",
				false));
	}


	/**
	 * Lock type 0, the default, is pattern: only then are the visibility row and its divider
	 * shown, while PIN or any other value hides both with GONE so they take no space.
	 */
	private void updateVisibility() {
		if (prefs.getInt("app_lock_type", 0) == 0) {
			visibleRow.setVisibility(View.VISIBLE);
			hintDivider.setVisibility(View.VISIBLE);
		} else {
			visibleRow.setVisibility(View.GONE);
			hintDivider.setVisibility(View.GONE);
		}
	}

	void openSetPassword() {
		Intent intent = new Intent(this, SetPassword.class);
		// Request code 300 is matched in onActivityResult to refresh the layout once setup
		// returns.
		startActivityForResult(intent,
				300);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected int getLayoutId() {
		return LayoutIds.applocker_activity_setting;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is ignored: visibility is recomputed whenever SetPassword returns,
		// whether or not the lock type changed.
		if (requestCode == 300) {
			// Update SettingLayout
			updateVisibility();
		}
	}
}
