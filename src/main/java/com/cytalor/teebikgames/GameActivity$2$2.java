package com.cytalor.teebikgames;

import android.util.Log;

import com.cytalor.utils.Launch;

import mobi.melvono.adlibrary.internal.ad.OnCancelAdListener;

/**
 * Cancelling the full ad closes the game; cancels on other slots are ignored.
 */
class GameActivity$2$2 implements OnCancelAdListener { final GameActivity$2 adLoadListener;
	 GameActivity$2$2(final GameActivity$2 listener) {
		adLoadListener = listener;
	}

	@Override
	public void cancelAd() {
		if (adLoadListener.adPosition.equals(Launch.strFullId)) {
			Log.i("AndroidTest", "cancel Full Ad ---------");
			adLoadListener.activity.webView.loadUrl("about:blank");
			adLoadListener.activity.finish();
		}
	}
}
