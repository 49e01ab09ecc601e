package com.cytalor.teebikgames;

import android.os.Handler;
import android.os.Message;

class GameActivity$8 extends Handler{ final GameActivity activity;
	 GameActivity$8(GameActivity activity) {
		
				this.activity = activity;
	
	}
	 @Override
	 public void handleMessage(Message msg) {
		switch (msg.what) {
		// 101 equals LOAD_URL; loadGame shows the offline dialog again if still offline.
		case 101: {
			activity.loadGame();
			break;
		}
		default: {
			break;
		}
		}
	}
}
