package com.cytalor.teebikgames;

import android.content.DialogInterface;
import android.webkit.JsResult;

class GameActivity$4$1 implements DialogInterface.OnClickListener {
	final JsResult jsResult;
	final GameActivity$4 chromeClient;
	
	 GameActivity$4$1(GameActivity$4 chromeClient, final JsResult jsResult) {
		this.chromeClient = chromeClient;
		this.jsResult = jsResult;
}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// The page's script waits until the alert is answered; confirm() releases it.
		jsResult.confirm();
	}
}
