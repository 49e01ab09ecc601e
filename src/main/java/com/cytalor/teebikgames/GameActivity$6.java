package com.cytalor.teebikgames;

import android.view.View;

/**
 * Cancel in the exit prompt takes no action; the game stays open.
 */
class GameActivity$6 implements View.OnClickListener { final GameActivity activity;
   GameActivity$6(GameActivity activity) { 
	   this.activity = activity; 
   	
    }
	   @Override
		public void onClick(View v) {
	
		}

}
