package com.cytalor.teebikgames;

import android.util.Log;
import android.widget.LinearLayout;

import com.cytalor.utils.Launch;

import mobi.melvono.adlibrary.internal.ad.AdError;
import mobi.melvono.adlibrary.internal.ad.IAd;
import mobi.melvono.adlibrary.internal.ad.OnAdLoadListener;
import mobi.melvono.adlibrary.internal.ad.WrapInterstitialAd;

/**
 * Load callback for one ad slot; adPosition is the ad id, and adContainer is null for the full ad.
 */
class GameActivity$2 implements OnAdLoadListener { final GameActivity activity;
  final String adPosition;
  final LinearLayout adContainer;

   GameActivity$2(final GameActivity activity, 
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
			// Only the full ad's view is stored and attached here; other slots rely on the parent
			// set in addAd.
			if (adPosition.equals(Launch.strFullId)) {
				activity.fullAd = ad;
				activity.fullAdReady = true;
				activity.fullAdContainer.addView(ad.getAdView(), activity.adLayoutParams);
				ad.registerViewForInteraction(ad.getAdView());
				Log.i("AndroidTest", "get full ad ----------------");
			}
		}
		// Listeners are attached to every loaded ad, with or without a view.
		ad.setOnAdClickListener(new GameActivity$2$1(this));
		ad.setOnCancelAdListener(new GameActivity$2$2(this));
		ad.setOnPrivacyIconClickListener(new GameActivity$2$3(this));
	}

	@Override
	public void onLoadInterstitialAd(
			final WrapInterstitialAd wrapInterstitialAd) {
		// Interstitials show in their own window, so the slot's old views are dropped first.
		if (adContainer != null) {
			adContainer.removeAllViews();
		}
		wrapInterstitialAd.show();
	}

	@Override
	public void onLoadFailed(final AdError error) {
		if (adContainer != null) {
			adContainer.removeAllViews();
		}
	}
}
