/*
 * Dialog-style activity that asks the ad library for an ad for the locker's message box, showing a
 * looping loading animation while it waits. onCreate fetches the views, widens the window and
 * calls loadAd. loadAd picks the placement from the device variant and hands one AdDialogTask both
 * to a 30 second handler timer and to the AdLoadListener. onDestroy cancels anything still queued
 * on the handler and empties the ad container.
 */
package com.mobile.applocker.ad;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.applocker.LayoutIds;
import com.mobile.applocker.ViewIds;

import mobi.zennora.adlibrary.AdManager;
import mobi.zennora.adlibrary.AdRequest;
import mobi.zennora.adlibrary.AdRequestBuilder;
import mobi.zennora.adlibrary.KeyboardPlacements;
import mobi.zennora.adlibrary.WifiPlacements;
import mobi.zennora.adlibrary.YellowPlacements;

public class AppLockerAdDialogActivity extends Activity {
	RelativeLayout ministoreLayout;
	LinearLayout adContainer;
	/**
	 * The drawable of this image must be an AnimationDrawable, because the casts in onCreate and
	 * loadAd assume it.
	 */
	ImageView loadingImage;// 圖片動畫
	AnimationDrawable loadingAnimation;
	TextView loadingText;
	private final String tag = "AdDiaologActivity";
	private AdRequest adRequest;
	/**
	 * Created in onCreate, so loadAd must not run before onCreate.
	 */
	Handler handler;

	private int bgColor;
	private int textColor;
	private int borderColor;
	private int accentColor;
	private int highlightColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getIntent();
		/* Handler create... */
		handler = new Handler();

		/* Load layout from xml... */
		setContentView(LayoutIds.app_locker_dialog_activity_ad);

		/* Fetch controls */
		adContainer = (LinearLayout) this.findViewById(ViewIds.nativeAdContainer);
		ministoreLayout = (RelativeLayout) findViewById(ViewIds.rl_ministore);

		loadingImage = (ImageView) findViewById(ViewIds.iv_loading);
		loadingText = (TextView) findViewById(ViewIds.tv_loading);

		// Fetched once here. loadAd fetches it again only if this is null.
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		/* set dialog size */
		Display display = this.getWindowManager().getDefaultDisplay();
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Multiplying by 1 sets the dialog to the full display width. The height keeps the
		// layout's value.
		lp.width = (int) (display.getWidth() * 1);
		dialogWindow.setAttributes(lp);
		bgColor = Color.LTGRAY;
		textColor = Color.WHITE;
		borderColor = Color.argb(255, 78, 86, 101);
		accentColor = Color.argb(255, 59, 89, 152);

		highlightColor = Color.argb(255, 78, 86, 101);
		
		loadAd();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}


	/**
	 * The three variant checks run in order, and the first match decides the placement. With no
	 * match, adRequest keeps its earlier value, which is null on the first call.
	 */
	public void loadAd() {

		if (DeviceTypeChecker.isKeyboardVariant(this.getApplicationContext())) {
			adRequest = new AdRequestBuilder(KeyboardPlacements.locker_when_messageBox).build();
		} else if (DeviceTypeChecker.isStandardVariant(this.getApplicationContext())) {
			adRequest = new AdRequestBuilder(WifiPlacements.locker_when_messagebox).build();
		} else if (DeviceTypeChecker.isYellowVariant(this.getApplicationContext())) {
			adRequest = new AdRequestBuilder(
					YellowPlacements.yellow_locker_when_messagebox)
					.build();
		}

		AdDialogTask adTask = new AdDialogTask(this);
		// The ministore layout holds the loading image and text, so it is shown again before the
		// animation starts.
		if (ministoreLayout.getVisibility() == View.GONE) {
			ministoreLayout.setVisibility(View.VISIBLE);
		}
		
		if(loadingAnimation == null) {
			loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		}
		loadingAnimation.start();// 动画开始
		// adTask runs after 30 seconds through the handler whatever the ad request does. The same
		// task is also handed to AdLoadListener for the request callback.
		handler.postDelayed(adTask, 30 * 1000);
		AdManager.loadAd(adRequest, new AdLoadListener(this, adTask));

	}	

	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// A null token removes every pending callback and message, so the 30 second adTask cannot
		// run after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);

		if (null != adContainer) {
			adContainer.removeAllViewsInLayout();
		}

	}
}
