package com.cytalor.teebikgames;

import android.view.View;

/**
 * Close button: blanks the page, then finishes the activity.
 */
class GameActivity$1 implements View.OnClickListener { final GameActivity activity;
   GameActivity$1(GameActivity activity) {
		this.activity = activity;

   }
   @Override
   public void onClick(View view){
	   activity.webView.loadUrl("about:blank");
	   activity.finish();
   }

}
