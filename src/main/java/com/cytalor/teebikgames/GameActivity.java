package com.cytalor.teebikgames;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cytalor.utils.Launch;
import com.cytalor.utils.NetworkHelper;
import com.cytalor.widget.IOSAlertDialog;

import mobi.melvono.adlibrary.AdManager;
import mobi.melvono.adlibrary.internal.ad.Ad;
import mobi.melvono.adlibrary.internal.ad.IAd;
import mobi.melvono.adlibrary.internal.ad.config.AdConfigLoader;
import mobi.melvono.adlibrary.internal.dot.DotAdEventsManager;

/**
 * Full-screen host for an H5 game in a WebView, with a bottom banner ad and a full-screen ad that
 * is shown once on back press before leaving.
 */
public class GameActivity extends Activity {
	private static String separator = ";";
	ProgressBar progressBar;
	WebView webView = null;
	RelativeLayout headBar;
	private ImageView backButton;

	LinearLayout bottomAdContainer;
	LinearLayout fullAdContainer;
	private LinearLayout webAdContainer;
	IAd fullAd;
	String gameId = "";
	private String url = "";
	private String source = "";
	private boolean exitPromptEnabled = false;

	/**
	 * Message code for reloadHandler; GameActivity$8 matches it as 101 and calls loadGame().
	 */
	public static final int LOAD_URL = 0x65;
	/**
	 * Request code for the Wi-Fi settings screen; returning from it triggers a reload.
	 */
	public static final int NETWORK_OK = 0x3e9;
	/**
	 * fullAdReady means a full ad view sits in fullAdContainer unseen; fullAdClosed means it was
	 * shown, so the next back press finishes.
	 */
	boolean fullAdClosed = false;
	boolean fullAdReady = false;

	LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	@Override
	@SuppressLint("JavascriptInterface")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_main);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		progressBar.setMax(100);
		webView = (WebView) findViewById(R.id.webView01);
		backButton = (ImageView) findViewById(R.id.btn_back);

		backButton.setOnClickListener(new GameActivity$1(this));

		bottomAdContainer = (LinearLayout) findViewById(R.id.ll_ad);
		webAdContainer = (LinearLayout) findViewById(R.id.web_ad);
		headBar = (RelativeLayout) findViewById(R.id.head_bar);

		WebSettings webtings = webView.getSettings();
		webtings.setJavaScriptEnabled(true);
		webtings.setJavaScriptCanOpenWindowsAutomatically(true);
		webtings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webtings.setDomStorageEnabled(true);

		Intent intent = getIntent();
		source = intent.getStringExtra("Source");
		// Missing extras become empty strings, so later logging and loadUrl never get null.
		if (source == null) {
			source = "";
		}

		url = intent.getStringExtra("Url");
		if (url == null) {
			url = "";
		}
		
		fullAdContainer = (LinearLayout) findViewById(R.id.ad_full_container);
		// Kept hidden until the back key or the exit dialog reveals the loaded full ad.
		fullAdContainer.setVisibility(View.INVISIBLE);

		// The full ad gets no parent view; GameActivity$2.onLoad adds its view to fullAdContainer
		// itself.
		addAd(Launch.strFullId, null);
		addAd(Launch.strBottomId, bottomAdContainer);
		Log.d("AndroidTest", "strUrl is " + url);

		webView.addJavascriptInterface(new GameActivity$3(this), "h5game");
		webView.setWebViewClient(new GameWebViewClient(GameActivity.this));
		webView.setWebChromeClient(new GameActivity$4(this));

		// Runs after the clients are set, so the first load already reports progress and alerts.
		loadGame();

	}

	Handler eventHandler = new GameActivity$5(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			Log.v("AndroidTest", "getConfiguration --- ");
			super.onConfigurationChanged(newConfig);
			// Only logs the new orientation; nothing is rebuilt, and any exception is swallowed.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				Log.v("AndroidTest", "onConfigurationChanged_ORIENTATION_LANDSCAPE");

			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

				Log.v("AndroidTest", "onConfigurationChanged_ORIENTATION_PORTRAIT");

			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stays true on each early return, telling the system the back key was consumed.
		boolean bresult = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish() only requests closing; the checks below still run in this call.
			if(fullAdClosed) {
				finish();
			}
			// With page history and the prompt enabled, ask before leaving instead of stepping
			// back a page.
			if (webView.canGoBack() && exitPromptEnabled) {
				if(!isFinishing()) {
					new IOSAlertDialog(
							GameActivity.this).builder().setTitle(
							"HINT").setMsg(
							"Will you exit game?").setPositiveButton(
							"OK",
							new GameActivity$7(this)).setNegativeButton(
							"Cancel",
							new GameActivity$6(this)).show();
					return bresult;
				}
			} else {
				// Back order: page history first, then the full ad once, then leave.
				if (webView.canGoBack()) {
					Log.d("AndroidTest", "can go back");
					webView.goBack();
					return bresult;
				} else {
					Log.i("AndroidTest", "full ready is " + fullAdReady);
					if (fullAdReady) {
						if (fullAdContainer != null) {
							fullAdContainer.setVisibility(View.VISIBLE);
						}
						if (AdConfigLoader.getInstanc(GameActivity.this).getAdNodeByAdId(Launch.strFullId) != null) {
							DotAdEventsManager.getInstance(GameActivity.this).sendEvent("FB_NATIVE_SHOW_"
									+ AdConfigLoader.getInstanc(GameActivity.this).getAdNodeByAdId(Launch.strFullId).slot_name,
									"");
						}
						webAdContainer.setVisibility(View.INVISIBLE);
						// Cleared so the ad shows only once; fullAdClosed makes the next back
						// press finish.
						fullAdReady = false;
						fullAdClosed = true;
						return bresult;
						
					} else {
						// Unloads the game page before the activity closes.
						webView.loadUrl("about:blank");
						Log.d("AndroidTest", "finish directly");
						bottomAdContainer.removeAllViews();
						fullAdContainer.removeAllViews();
						finish();
					}
				}
			}
		}
		// Other keys, and back presses not consumed above, get the default handling.
		bresult = super.onKeyDown(keyCode, event);
		return bresult;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case GameActivity.NETWORK_OK: {
			// Retries loading after the settings screen, whatever resultCode it returns.
			reloadHandler.sendEmptyMessage(LOAD_URL);
			break;
		}
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	Handler reloadHandler = new GameActivity$8(this);

	final void loadGame() {
		// Offline: a non-cancelable dialog offers Wi-Fi settings or quitting, and nothing loads
		// until a retry.
		if (!NetworkHelper.isNetworkAvailable(this)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, 3).setTitle(
					R.string.net_title).setMessage(R.string.net_set);
			builder.setCancelable(false);
			builder
					.setPositiveButton(R.string.net_yes,
							new GameActivity$10(this))
					.setNeutralButton(R.string.net_no,
							new GameActivity$9(this)).show();
		} else {
			Log.d("AndroidTest", "load url is " + url);
			// Timers and the WebView are resumed before loading, in case they were paused.
			webView.resumeTimers();
			webView.onResume();
			webView.loadUrl(url);
		}
	}

	/**
	 * adContainer is null for the full ad; then nothing is cleared and the ad has no parent view.
	 */
	public void addAd(final String adId, final LinearLayout adContainer) {
		if (adContainer != null) {
			adContainer.removeAllViews();
		}
		// Requests a 330 by 300 ad.
		Ad ad = new Ad.Builder(this, adId).setWidth(330).setHight(300)
				.setParentViewGroup(adContainer).build();
		AdManager.getInstance().loadAd(this, ad, new GameActivity$2(this, adId, adContainer));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
