package com.cytalor.teebikgames;

import android.webkit.JavascriptInterface;

/**
 * Registered with the WebView under the name "h5game": the page reports that the game starts
 * (1005) or has preloaded (1006), with its game id.
 */
class GameActivity$3  { final GameActivity activity;
   GameActivity$3(final GameActivity activity) {
	this.activity = activity;
}

   @JavascriptInterface
   public void playGame(String gameId) {
	   activity.gameId = gameId;
	   activity.eventHandler.sendEmptyMessage(1005);
   }

   @JavascriptInterface
   public void gamePreloaded(String gameId) {
	   activity.gameId = gameId;
	   activity.eventHandler.sendEmptyMessage(1006);
   }
}
