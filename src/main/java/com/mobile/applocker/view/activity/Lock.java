/*
 * Shows the lock screen over a locked app. initData binds the views and picks two ad requests, a
 * GIF and a background colour for the device variant. It then fills the pager with one lock
 * fragment chosen by the app_lock_type preference. onResume loads both ad requests with their
 * listeners on every resume. The screen finishes itself on HOME, on BACK after launching the home
 * screen, and whenever window focus is lost while finishOnFocusLoss is true; onDestroy empties the
 * ad container.
 */
package com.mobile.applocker.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.applocker.ColorIds;
import com.mobile.applocker.LayoutIds;
import com.mobile.applocker.StringIds;
import com.mobile.applocker.ViewIds;
import com.mobile.applocker.ad.DeviceTypeChecker;
import com.mobile.applocker.util.MyViewPager;
import com.mobile.applocker.view.fragment.KeyboardLock;
import com.mobile.applocker.view.fragment.PatternLockNew;

import java.io.IOException;
import java.util.ArrayList;

import mobi.zennora.adlibrary.AdCallback;
import mobi.zennora.adlibrary.AdEventListener;
import mobi.zennora.adlibrary.AdManager;
import mobi.zennora.adlibrary.AdRequest;
import mobi.zennora.adlibrary.AdRequestBuilder;
import mobi.zennora.adlibrary.KeyboardPlacement;
import mobi.zennora.adlibrary.StandardPlacement;
import mobi.zennora.adlibrary.YellowPlacement;

import pl.droidsonroids.gif.GifImageView;

public class Lock extends BaseNoActionBarActivity {

	/**
	 * When true, onWindowFocusChanged finishes the activity as soon as its window loses focus; it
	 * starts true and nothing in this class changes it.
	 */
	Boolean finishOnFocusLoss = true;
	MyViewPager pager;
	TextView titleView;
	ImageView launcherIcon;

	ImageView lockIcon;
	TextView forgetButton;
	LockPagerAdapter pagerAdapter;
	private SharedPreferences prefs;
	private RelativeLayout rootLayout;
	ArrayList<Fragment> fragments;

	LinearLayout adContainer = null;

	/**
	 * Built in initData from the placement set that matches the device variant. It stays null when
	 * none of the three variant checks match, and it is passed to AdManager.loadAd on each resume
	 * either way.
	 */
	AdRequest lockScreenAd = null;
	AdRequest messageBoxAd = null;
	pl.droidsonroids.gif.b gifDrawable;
	GifImageView gifBox;

	private double ratio = 4.5;


	/**
	 * Both listeners are created with a reference to this activity when the instance is built,
	 * before initData runs.
	 */
	private AdCallback messageBoxAdListener = new MessageBoxAdListener(this);
	private AdEventListener lockScreenAdListener = new LockScreenAdListener(this);

	@Override
	protected void initData() {
		
		pager = (MyViewPager) this.findViewById(ViewIds.lock_pager);
		rootLayout = (RelativeLayout) findViewById(ViewIds.ll_root);
		lockIcon = (ImageView) this.findViewById(ViewIds.lock_icon);
		launcherIcon = (ImageView) this.findViewById(ViewIds.ic_launcher);
		titleView = (TextView) this.findViewById(ViewIds.toolbar_title);
		forgetButton = (TextView) this.findViewById(ViewIds.btn_forget);
		adContainer = (LinearLayout) findViewById(ViewIds.adview);
		gifBox = (GifImageView) findViewById(ViewIds.applocker_ad_box);

		// Variant checks run in the order keyboard, standard, yellow, so the first match wins;
		// each branch pairs a lock-screen placement with a message-box placement from the same
		// placement set.
		if (DeviceTypeChecker.isKeyboardVariant(getApplicationContext())) {
			lockScreenAd = new AdRequestBuilder(KeyboardPlacement.locker_when_lockscreen).build();
			messageBoxAd = new AdRequestBuilder(KeyboardPlacement.locker_when_messageBox).build();
		} else if (DeviceTypeChecker.isStandardVariant(getApplicationContext())) {
			lockScreenAd = new AdRequestBuilder(StandardPlacement.locker_when_lockscreen).build();
			messageBoxAd = new AdRequestBuilder(StandardPlacement.locker_when_messagebox).build();
		} else if (DeviceTypeChecker.isYellowVariant(getApplicationContext())) {
			lockScreenAd = new AdRequestBuilder(YellowPlacement.yellow_locker_when_lockscreen).build();
			messageBoxAd = new AdRequestBuilder(YellowPlacement.yellow_locker_when_messagebox).build();
		}


		// The GIF and background use a different order from the ad choice: keyboard, then yellow,
		// and every other device, standard included, gets the default box and colour.
		try {
			if (DeviceTypeChecker.isKeyboardVariant(getApplicationContext())) {
				gifDrawable = new pl.droidsonroids.gif.b(getAssets(),
						"applockerboxkeyboard.gif");
				rootLayout.setBackgroundColor(getResources().getColor(ColorIds.applock_key_broad_bg_color));
			} else if (DeviceTypeChecker.isYellowVariant(getApplicationContext())) {
				gifDrawable = new pl.droidsonroids.gif.b(getAssets(),
						"transparentbox.gif");
				rootLayout.setBackgroundColor(getResources().getColor(ColorIds.applock_yellow_bg_color));
			} else {
				gifDrawable = new pl.droidsonroids.gif.b(getAssets(),
						"applockerbox.gif");
				rootLayout.setBackgroundColor(getResources().getColor(ColorIds.applock_bg_color));
			}
		} catch (IOException e) {
			// A failed asset load is only logged; gifDrawable keeps its previous value, null on
			// the first run, and that value is what the box is given below.
			e.printStackTrace();
		}
		gifBox.setImageDrawable(gifDrawable);
		gifBox.setOnClickListener(new GifBoxClickListener(this));




		forgetButton.setOnClickListener(new ForgetClickListener(this));
		launcherIcon.setVisibility(View.VISIBLE);
		titleView.setText(getResources().getString(StringIds.appLocker_app_name));
		pagerAdapter = new LockPagerAdapter(this,
				getSupportFragmentManager());
		// prefs must be assigned before initFragments, which reads app_lock_type from it.
		prefs = getSharedPreferences("app_Setting",
				Context.MODE_PRIVATE);
		initFragments();
		// The adapter is attached only after initFragments has rebuilt the fragments list.
		pager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
	}

	void openForgetPassword() {
		// Only FLAG_ACTIVITY_NEW_TASK is set; no extras are passed, not even the locked
		// packageName.
		Intent i = new Intent(this, ForgetPasswordActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	private void initFragments() {
		fragments = new ArrayList<Fragment>();
		Fragment selfFragment = null;


		// app_lock_type 0 selects the pattern fragment and 1 the keyboard fragment. Any other
		// value leaves the fragment list empty; unset means pattern, as in SetPassword and Setting.
		// Either fragment receives the locked app's packageName as an argument.
		if (prefs.getInt("app_lock_type", 0) == 0) {
			selfFragment = new PatternLockNew();
			Bundle bundle = new Bundle();
			bundle.putString("packageName", getIntent().getStringExtra("packageName"));
			selfFragment.setArguments(bundle);
			fragments.add(selfFragment);

		} else if (1 == prefs.getInt("app_lock_type", 0)) {
			selfFragment = new KeyboardLock();
			Bundle bundle = new Bundle();
			bundle.putString("packageName", getIntent().getStringExtra("packageName"));
			selfFragment.setArguments(bundle);
			fragments.add(selfFragment);
		}
	}

	@Override
	protected int getLayoutId() {
		return LayoutIds.applock_activity_lock;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		switch (keyCode) {
		// HOME finishes the activity and then falls through into default, so super.onKeyDown still
		// decides the return value.
		case KeyEvent.KEYCODE_HOME:
			this.finish();
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		// BACK does not return to the locked app: it launches the home screen as a new task,
		// finishes this screen and reports the key as consumed by returning true.
		case KeyEvent.KEYCODE_BACK:
			Intent setIntent = new Intent(Intent.ACTION_MAIN);
			setIntent.addCategory(Intent.CATEGORY_HOME);
			setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(setIntent);
			this.finish();
			ret = true;
			break;
		}
		return ret;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// finish is requested before super is called; with finishOnFocusLoss true, anything that
		// takes window focus away closes the lock screen.
		if (!hasFocus && finishOnFocusLoss) {
			this.finish();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing and nulling adContainer makes the null check skip this cleanup if it is reached
		// again.
		if (adContainer != null) {
			adContainer.removeAllViewsInLayout();
			adContainer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Both ads are requested on every resume, not once in initData, so each return to the
		// screen issues new load calls, with the message-box request first.
		AdManager.loadAd(messageBoxAd, messageBoxAdListener);

		AdManager.loadAd(lockScreenAd, lockScreenAdListener);

	}
}
