package com.cytalor.teebikgames;

import android.content.DialogInterface;

/**
 * "No" in the offline dialog closes it and leaves the activity.
 */
class GameActivity$9 implements DialogInterface.OnClickListener {
	final GameActivity activity;
	GameActivity$9(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		activity.finish();
	}
}
