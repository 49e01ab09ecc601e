/*
 * Shows the ad kept by AdManager's holder inside an AdAppLockerBox view. With no holder the
 * activity finishes at once. Otherwise it copies the ad's texts, image URLs and source object into
 * an AdViewData, binds it to the box, and gives the box an AdFinishListener for this activity.
 */
package com.mobile.applocker.ad;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.mobile.applocker.LayoutIds;
import com.mobile.applocker.ViewIds;
import com.mobile.applocker.ad.model.AdDisplayInfo;
import com.mobile.applocker.view.widget.AdAppLockerBox;

public class AdApplockerBoxActivity extends Activity {
	AdAppLockerBox applockerBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdHolder adHolder = AdManager.getInstance().getAdHolder();
		setContentView(LayoutIds.activity_ad_applocker_box);
		if (null == adHolder) {
			this.finish();
			return;
		}
		applockerBox = (AdAppLockerBox) this.findViewById(ViewIds.ad_applocker_box);
		AdViewData adViewData = new AdViewData();
		// The extra is copied before the age check, so it is set even when no ad gets bound.
		adViewData.extra = adHolder.getExtra();
		// 45 * 60 * 1000 is 2,700,000 ms, a 45 minute limit passed to the holder's own validity
		// check. When it fails, or the ad is of another type, bindAd is not called, but the box
		// still receives its finish callback below.
		if (null != adHolder && adHolder.isValid(45 * 60 * 1000)) {
			Object ad = adHolder.getAd();
			if (ad instanceof NativeAd) {
				NativeAd nativeAd = (NativeAd) ad;
				adViewData.title = nativeAd.getAdTitle();
				adViewData.subtitle = nativeAd.getAdSubtitle();
				adViewData.iconUrl = nativeAd.getAdIcon().getUrl();
				adViewData.coverUrl = nativeAd.getAdCoverImage().getUrl();
				adViewData.callToAction = nativeAd.getAdCallToAction();
				// Only a NativeAd gets an AdChoicesView and a subtitle; the AdDisplayInfo branch
				// leaves both unset.
				adViewData.adChoicesView = new AdChoicesView(this, nativeAd, true);
				adViewData.source = nativeAd;
			} else if (ad instanceof AdDisplayInfo) {
				AdDisplayInfo displayInfo = (AdDisplayInfo) ad;
				adViewData.callToAction = displayInfo.getCallToAction();
				adViewData.coverUrl = displayInfo.getCoverUrl();
				adViewData.iconUrl = displayInfo.getIconUrl();
				adViewData.title = displayInfo.getTitle();
				adViewData.source = displayInfo;
			}
			applockerBox.bindAd(adViewData);
		}
		applockerBox.setFinishCallBack(new AdFinishListener(this));
	}
}
