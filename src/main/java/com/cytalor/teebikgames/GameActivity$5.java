package com.cytalor.teebikgames;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.cytalor.fragment.H5LazyFragment;
import com.cytalor.utils.EventReport;

/**
 * Handles message codes 1005 and 1006; any other code is ignored.
 */
class GameActivity$5 extends Handler {final GameActivity activity;
  GameActivity$5(GameActivity activity) {
		this.activity = activity;
	}
  
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		// Hides banner and header to give the game the full screen, sets the played flag, and
		// reports with gameId.
		case 1005: {
			activity.bottomAdContainer.setVisibility(View.GONE);
			activity.headBar.setVisibility(View.GONE);
			H5LazyFragment.bIsPlayedGame = true;
			EventReport.onMtaEvent(activity, "playGame", "gameId", activity.gameId);
			EventReport.onReportEvent("Web_Click_Play_Game", activity.gameId, null);
			break;
		}

		case 1006: {
			EventReport.onReportEvent("Web_Game_Preloaded", activity.gameId, null);
			break;
		}
		default:
			break;
		}
	}

}
