package com.cytalor.teebikgames;

import android.view.View;

import com.cytalor.utils.Launch;

import mobi.melvono.adlibrary.internal.ad.OnAdClickListener;
import mobi.melvono.adlibrary.internal.utils.MyLog;

/**
 * A click on the full ad leaves the game; a click on any other ad reloads that slot into the
 * bottom container.
 */
class GameActivity$2$1 implements OnAdClickListener { final GameActivity$2 adLoadListener;

	 GameActivity$2$1(final GameActivity$2 listener) {
		adLoadListener = listener;
	}

	@Override
	public void onAdClicked() {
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
