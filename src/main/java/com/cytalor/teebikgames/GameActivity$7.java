package com.cytalor.teebikgames;

import android.view.View;

import com.cytalor.utils.Launch;

import mobi.melvono.adlibrary.internal.ad.config.AdConfigLoader;
import mobi.melvono.adlibrary.internal.dot.DotAdEventsManager;

/**
 * OK in the exit prompt unloads the page, then shows the waiting full ad once or finishes at once.
 */
class GameActivity$7 implements View.OnClickListener { final GameActivity activity;
   GameActivity$7(GameActivity activity) {
			this.activity = activity;
  }
  	@Override
	public void onClick(View v) {
		activity.webView.loadUrl("about:blank");
		if (activity.fullAdReady) {
			activity.fullAdContainer.setVisibility(View.VISIBLE);
			// The show event is sent only when the slot name, ad title and session id are all
			// present.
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
			// fullAdClosed makes the next back press finish the activity.
			activity.fullAdReady = false;
			activity.fullAdClosed = true;
			
		} else {
			activity.finish();
		}
	
	}
}
