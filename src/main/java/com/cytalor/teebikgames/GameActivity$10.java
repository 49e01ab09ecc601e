package com.cytalor.teebikgames;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens Wi-Fi settings; the result returns as NETWORK_OK and triggers a reload.
 */
class GameActivity$10 implements DialogInterface.OnClickListener {
	final GameActivity activity;
	GameActivity$10(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		activity.startActivityForResult(intent, GameActivity.NETWORK_OK);
	}
}
