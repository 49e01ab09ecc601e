package com.cytalor.teebikgames;

/**
 * Registered with the WebView under the name "h5game"; it holds only the activity.
 */
class GameActivity$3  { final GameActivity activity;
   GameActivity$3(final GameActivity activity) {
	this.activity = activity;
}
}
