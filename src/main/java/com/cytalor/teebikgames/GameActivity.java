/*
 * Runs an HTML5 game in a WebView, loading the address from the Intent extra "Url", and surrounds
 * it with a bottom ad and a hidden full-screen ad from the ad library. onCreate wires the views,
 * starts both ad loads, registers the "h5game" JavaScript bridge and the clients, then calls
 * loadGame. When there is no network, a dialog opens Wi-Fi settings, and returning from them posts
 * LOAD_URL to reloadHandler so loadGame tries again. The back key first steps back through WebView
 * history, then shows the loaded full ad once (fullAdReady to fullAdClosed), and a later press
 * finishes. Bridge calls are posted to eventHandler, which changes views and reports events.
 */
package com.cytalor.teebikgames;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cytalor.fragment.H5LazyFragment;
import com.cytalor.utils.EventReport;
import com.cytalor.utils.Launch;
import com.cytalor.utils.NetworkHelper;
import com.cytalor.widget.IOSAlertDialog;

import mobi.melvono.adlibrary.AdManager;
import mobi.melvono.adlibrary.internal.ad.Ad;
import mobi.melvono.adlibrary.internal.ad.AdError;
import mobi.melvono.adlibrary.internal.ad.IAd;
import mobi.melvono.adlibrary.internal.ad.OnAdClickListener;
import mobi.melvono.adlibrary.internal.ad.OnAdLoadListener;
import mobi.melvono.adlibrary.internal.ad.OnCancelAdListener;
import mobi.melvono.adlibrary.internal.ad.WrapInterstitialAd;
import mobi.melvono.adlibrary.internal.ad.config.AdConfigLoader;
import mobi.melvono.adlibrary.internal.dot.DotAdEventsManager;
import mobi.melvono.adlibrary.internal.utils.MyLog;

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
	/**
	 * Written by GameBridge just before it posts a message, so GameEventHandler reads the id of
	 * the call that posted it.
	 */
	String gameId = "";
	private String url = "";
	private String source = "";
	/**
	 * When true and the WebView has history, back asks for confirmation instead of going back a
	 * page.
	 */
	private boolean exitPromptEnabled = false;

	/**
	 * Message code for reloadHandler; ReloadHandler answers it by calling loadGame().
	 */
	public static final int LOAD_URL = 0x65;
	/**
	 * Request code for the Wi-Fi settings screen; onActivityResult retries the load when this code
	 * comes back.
	 */
	public static final int NETWORK_OK = 0x3e9;
	/**
	 * fullAdReady is set by AdLoadListener.onLoad once the full ad view sits in fullAdContainer;
	 * showing that ad clears it and sets fullAdClosed, so the next back press finishes.
	 */
	boolean fullAdClosed = false;
	boolean fullAdReady = false;

	/**
	 * Shared by the full ad view: full width, height of its content.
	 */
	LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	@Override
	@SuppressLint("JavascriptInterface")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_main);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		// Matches the 0–100 range that GameChromeClient.onProgressChanged receives.
		progressBar.setMax(100);
		webView = (WebView) findViewById(R.id.webView01);
		backButton = (ImageView) findViewById(R.id.btn_back);

		backButton.setOnClickListener(new CloseButtonListener(this));

		bottomAdContainer = (LinearLayout) findViewById(R.id.ll_ad);
		webAdContainer = (LinearLayout) findViewById(R.id.web_ad);
		headBar = (RelativeLayout) findViewById(R.id.head_bar);

		WebSettings webSettings = webView.getSettings();
		// JavaScript is needed for the game and for the "h5game" bridge; DOM storage lets the page
		// use localStorage.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);

		Intent intent = getIntent();
		// Missing extras become empty strings, so later code always works with a non-null value.
		source = intent.getStringExtra("Source");
		if (source == null) {
			source = "";
		}

		url = intent.getStringExtra("Url");
		if (url == null) {
			url = "";
		}
		
		fullAdContainer = (LinearLayout) findViewById(R.id.ad_full_container);
		// Stays hidden until a back press or exit confirmation shows the full ad.
		fullAdContainer.setVisibility(View.INVISIBLE);

		// The full ad gets no parent view; AdLoadListener.onLoad adds its view to fullAdContainer
		// itself.
		addAd(Launch.strFullId, null);
		addAd(Launch.strBottomId, bottomAdContainer);
		Log.d("AndroidTest", "strUrl is " + url);

		// Registered before loadGame so the page it loads can call window.h5game.
		webView.addJavascriptInterface(new GameBridge(this), "h5game");
		webView.setWebViewClient(new GameWebViewClient(GameActivity.this));
		webView.setWebChromeClient(new GameChromeClient(this));

		loadGame();

	}

	/**
	 * Created during construction on the main thread, so it handles messages there; bridge methods
	 * are called on a WebView thread and post here instead of touching views.
	 */
	Handler eventHandler = new GameEventHandler(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only logs the new orientation; any exception is caught and ignored.
		try {
			Log.v("AndroidTest", "getConfiguration --- ");
			super.onConfigurationChanged(newConfig);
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

		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bresult = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish() only schedules closing, so the checks below still run for this press.
			if(fullAdClosed) {
				finish();
			}
			// If the activity is already finishing, no dialog is shown and the key goes to
			// super.onKeyDown.
			if (webView.canGoBack() && exitPromptEnabled) {
				if(!isFinishing()) {
					new IOSAlertDialog(
							GameActivity.this).builder().setTitle(
							"HINT").setMsg(
							"Will you exit game?").setPositiveButton(
							"OK",
							new ExitConfirmListener(this)).setNegativeButton(
							"Cancel",
							new ExitCancelListener(this)).show();
					return bresult;
				}
			} else {
				if (webView.canGoBack()) {
					Log.d("AndroidTest", "can go back");
					webView.goBack();
					return bresult;
				} else {
					Log.i("AndroidTest", "full ready is " + fullAdReady);
					// Example: no history and full ad loaded: the first press shows the ad, hides
					// webAdContainer and sets fullAdClosed; the second press finishes.
					if (fullAdReady) {
						if (fullAdContainer != null) {
							fullAdContainer.setVisibility(View.VISIBLE);
						}
						// The show event is sent only when the ad config has a node for the full
						// ad id.
						if (AdConfigLoader.getInstanc(GameActivity.this).getAdNodeByAdId(Launch.strFullId) != null) {
							DotAdEventsManager.getInstance(GameActivity.this).sendEvent("FB_NATIVE_SHOW_"
									+ AdConfigLoader.getInstanc(GameActivity.this).getAdNodeByAdId(Launch.strFullId).slot_name,
									"");
						}
						webAdContainer.setVisibility(View.INVISIBLE);
						fullAdReady = false;
						fullAdClosed = true;
						return bresult;
						
					} else {
						// Loading a blank page replaces the game page so its scripts stop before
						// the containers are cleared and the activity finishes.
						webView.loadUrl("about:blank");
						Log.d("AndroidTest", "finish directly");
						bottomAdContainer.removeAllViews();
						fullAdContainer.removeAllViews();
						finish();
					}
				}
			}
		}
		// Reached for keys other than back and for back presses that took no returning branch.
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
		// resultCode is not checked: any return from Wi-Fi settings triggers a new load attempt.
		switch (requestCode) {
		case GameActivity.NETWORK_OK: {
			reloadHandler.sendEmptyMessage(LOAD_URL);
			break;
		}
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	Handler reloadHandler = new ReloadHandler(this);

	final void loadGame() {
		// Offline: a non-cancelable dialog either opens Wi-Fi settings (which leads back here
		// through reloadHandler) or quits.
		if (!NetworkHelper.isNetworkAvailable(this)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(
					R.string.net_title).setMessage(R.string.net_set);
			builder.setCancelable(false);
			builder
					.setPositiveButton(R.string.net_yes,
							new WifiSettingsListener(this))
					.setNeutralButton(R.string.net_no,
							new OfflineQuitListener(this)).show();
		} else {
			Log.d("AndroidTest", "load url is " + url);
			// Timers and the WebView are resumed before loading so the page's scripts run.
			webView.resumeTimers();
			webView.onResume();
			webView.loadUrl(url);
		}
	}

	/**
	 * Clears the container, requests a 330×300 ad with the container as parent, and hands the id
	 * and container to AdLoadListener to decide where the result goes.
	 */
	public void addAd(final String adId, final LinearLayout adContainer) {
		if (adContainer != null) {
			adContainer.removeAllViews();
		}
		Ad ad = new Ad.Builder(this, adId).setWidth(330).setHight(300)
				.setParentViewGroup(adContainer).build();
		AdManager.getInstance().loadAd(this, ad, new AdLoadListener(this, adId, adContainer));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private static class CloseButtonListener implements View.OnClickListener { final GameActivity activity;
	   CloseButtonListener(GameActivity activity) {
			this.activity = activity;

	   }
	   @Override
	   public void onClick(View view){
		   // Blanks the page before finishing so the game stops at once.
		   activity.webView.loadUrl("about:blank");
		   activity.finish();
	   }

	}

	/**
	 * One per ad request; adPosition holds the requested ad id and is compared with
	 * Launch.strFullId to tell the full ad from the bottom ad.
	 */
	private static class AdLoadListener implements OnAdLoadListener { final GameActivity activity;
	  final String adPosition;
	  final LinearLayout adContainer;

	   AdLoadListener(final GameActivity activity, 
			   final String adPosition, 
			   final LinearLayout adContainer) {
		this.activity = activity;
		this.adPosition = adPosition;
		this.adContainer = adContainer;
	}

		@Override
		public void onLoad(final IAd ad) {
			if (ad.getNativeAd() != null) {
			}
			if (ad.getAdView() != null) {
				// Only the full ad's view is added here, into the hidden fullAdContainer, and it
				// is flagged ready for the back key.
				if (adPosition.equals(Launch.strFullId)) {
					activity.fullAd = ad;
					activity.fullAdReady = true;
					activity.fullAdContainer.addView(ad.getAdView(), activity.adLayoutParams);
					ad.registerViewForInteraction(ad.getAdView());
					Log.i("AndroidTest", "get full ad ----------------");
				}
			}
			// Click, cancel and privacy listeners are set on every loaded ad, with or without a
			// view.
			ad.setOnAdClickListener(new AdClickListener(this));
			ad.setOnCancelAdListener(new AdCancelListener(this));
			ad.setOnPrivacyIconClickListener(new PrivacyIconClickListener(this));
		}

		@Override
		public void onLoadInterstitialAd(
				final WrapInterstitialAd wrapInterstitialAd) {
			// Any placeholder content is removed before the interstitial is shown.
			if (adContainer != null) {
				adContainer.removeAllViews();
			}
			wrapInterstitialAd.show();
		}

		@Override
		public void onLoadFailed(final AdError error) {
			// fullAdReady stays false after a failed full ad, so back then finishes directly.
			if (adContainer != null) {
				adContainer.removeAllViews();
			}
		}
	}

	private static class AdClickListener implements OnAdClickListener { final AdLoadListener adLoadListener;

		 AdClickListener(final AdLoadListener listener) {
			adLoadListener = listener;
		}

		@Override
		public void onAdClicked() {
			// A click on a full ad closes the game; a click on the bottom ad loads a fresh bottom
			// ad into the same container.
			adLoadListener.activity.fullAdContainer.setVisibility(View.INVISIBLE);
			if (adLoadListener.adPosition.equals(Launch.strFullId)) {
				MyLog.d(MyLog.TAG, "点击全屏 广告点击 关闭详情页面 ");
				adLoadListener.activity.webView.loadUrl("about:blank");
				adLoadListener.activity.finish();

			} else {
				adLoadListener.activity.addAd(adLoadListener.adPosition, adLoadListener.activity.bottomAdContainer);
			}
		}
	}

	private static class AdCancelListener implements OnCancelAdListener { final AdLoadListener adLoadListener;
		 AdCancelListener(final AdLoadListener listener) {
			adLoadListener = listener;
		}

		@Override
		public void cancelAd() {
			// Only cancelling the full ad closes the game; cancelling the bottom ad does nothing.
			if (adLoadListener.adPosition.equals(Launch.strFullId)) {
				Log.i("AndroidTest", "cancel Full Ad ---------");
				adLoadListener.activity.webView.loadUrl("about:blank");
				adLoadListener.activity.finish();
			}
		}
	}

	private static class PrivacyIconClickListener implements View.OnClickListener { final AdLoadListener adLoadListener;

		 PrivacyIconClickListener(final AdLoadListener listener) {
			adLoadListener = listener;
		}

		@Override
		public void onClick(View v) {
		}
	}

	/**
	 * Registered with the WebView under the name "h5game": the page reports that the game starts
	 * (1005) or has preloaded (1006), with its game id.
	 */
	static class GameBridge { final GameActivity activity;
	   GameBridge(final GameActivity activity) {
		this.activity = activity;
	}

	   @JavascriptInterface
	   public void playGame(String gameId) {
		   // The id is stored before posting so GameEventHandler reports this game.
		   activity.gameId = gameId;
		   activity.eventHandler.sendEmptyMessage(1005);
	   }

	   @JavascriptInterface
	   public void gamePreloaded(String gameId) {
		   activity.gameId = gameId;
		   activity.eventHandler.sendEmptyMessage(1006);
	   }
	}

	private static class GameChromeClient extends WebChromeClient { final GameActivity activity;
	   GameChromeClient(GameActivity activity) {
			this.activity = activity;
		}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {

				AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("").setMessage(message)
						.setPositiveButton("ok", new JsAlertOkListener(this, result));
				builder.setCancelable(false);
				builder.create();
				builder.show();

				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				activity.progressBar.setProgress(newProgress);
				// The bar is hidden at 100 and shown again when a new load reports less.
				if (newProgress == 100) {
					activity.progressBar.setVisibility(View.GONE);
				} else {
					activity.progressBar.setVisibility(View.VISIBLE);
					activity.progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

		}

	private static class JsAlertOkListener implements DialogInterface.OnClickListener {
		final JsResult jsResult;
		final GameChromeClient chromeClient;
	
		 JsAlertOkListener(GameChromeClient chromeClient, final JsResult jsResult) {
			this.chromeClient = chromeClient;
			this.jsResult = jsResult;
	}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Confirming releases the page's blocked alert() call.
			jsResult.confirm();
		}
	}

	private static class GameEventHandler extends Handler {final GameActivity activity;
	  GameEventHandler(GameActivity activity) {
			this.activity = activity;
		}
  
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 1005 (game started) hides the bottom ad and head bar so the game fills the screen,
			// marks that a game was played and reports the start with gameId.
			case 1005: {
				activity.bottomAdContainer.setVisibility(View.GONE);
				activity.headBar.setVisibility(View.GONE);
				H5LazyFragment.bIsPlayedGame = true;
				EventReport.onMtaEvent(activity, "playGame", "gameId", activity.gameId);
				EventReport.onReportEvent("Web_Click_Play_Game", activity.gameId, null);
				break;
			}

			// 1006 only reports that the game has preloaded.
			case 1006: {
				EventReport.onReportEvent("Web_Game_Preloaded", activity.gameId, null);
				break;
			}
			default:
				break;
			}
		}

	}

	private static class ExitCancelListener implements View.OnClickListener { final GameActivity activity;
	   ExitCancelListener(GameActivity activity) { 
		   this.activity = activity; 
   	
	    }
		   @Override
			public void onClick(View v) {
	
			}

	}

	private static class ExitConfirmListener implements View.OnClickListener { final GameActivity activity;
	   ExitConfirmListener(GameActivity activity) {
				this.activity = activity;
	  }
	  	@Override
		public void onClick(View v) {
			// The page is blanked first; then either the full ad is shown, so a later back press
			// finishes, or the activity finishes.
			activity.webView.loadUrl("about:blank");
			if (activity.fullAdReady) {
				activity.fullAdContainer.setVisibility(View.VISIBLE);
				// The show event carries the slot name, ad id, ad title and session id.
				if (AdConfigLoader.getInstanc(activity).getAdNodeByAdId(Launch.strFullId).slot_name != null
						&& activity.fullAd.getNativeAd().getTitle() != null
						&& activity.fullAd.getNativeAd().getSessionID() != null
						&& activity.fullAd !=null && activity.fullAd.getAdView() !=null 
						&& AdConfigLoader.getInstanc(activity).getAdNodeByAdId(Launch.strFullId) != null && Launch.strFullId != null) {
				DotAdEventsManager.getInstance(activity).sendEvent("FB_NATIVE_SHOW_"
						+ AdConfigLoader.getInstanc(activity).getAdNodeByAdId(Launch.strFullId).slot_name,
						"  Ad id:" + Launch.strFullId + "Ad title:" + activity.fullAd.getNativeAd().getTitle()
						+ " SessionId:" + activity.fullAd.getNativeAd().getSessionID());
				}
				activity.fullAdReady = false;
				activity.fullAdClosed = true;
			
			} else {
				activity.finish();
			}
	
		}
	}

	private static class ReloadHandler extends Handler{ final GameActivity activity;
		 ReloadHandler(GameActivity activity) {
		
					this.activity = activity;
	
		}
		 @Override
		 public void handleMessage(Message msg) {
			switch (msg.what) {
			// loadGame shows the offline dialog again if still offline.
			case LOAD_URL: {
				activity.loadGame();
				break;
			}
			default: {
				break;
			}
			}
		}
	}

	private static class OfflineQuitListener implements DialogInterface.OnClickListener {
		final GameActivity activity;
		OfflineQuitListener(GameActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int id) {
			// Dismisses the offline dialog, then quits the game because there is no network.
			dialog.cancel();
			activity.finish();
		}
	}

	private static class WifiSettingsListener implements DialogInterface.OnClickListener {
		final GameActivity activity;
		WifiSettingsListener(GameActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int id) {
			// Started for a result so that returning from settings reaches onActivityResult with
			// NETWORK_OK.
			Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
			activity.startActivityForResult(intent, GameActivity.NETWORK_OK);
		}
	}
}
