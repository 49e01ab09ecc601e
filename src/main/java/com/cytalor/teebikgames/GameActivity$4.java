package com.cytalor.teebikgames;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GameActivity$4 extends WebChromeClient { final GameActivity activity;
   GameActivity$4(GameActivity activity) {
		this.activity = activity;
	}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {

			// Replaces the default JS alert with a non-cancelable dialog, so the JsResult is
			// always answered through its button.
			AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle("").setMessage(message)
					.setPositiveButton("ok", new GameActivity$4$1(this, result));
			b.setCancelable(false);
			b.create();
			b.show();

			// True tells the WebView this client handles the alert.
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			activity.progressBar.setProgress(newProgress);
			// The bar hides at 100 and reappears when a later load reports less.
			if (newProgress == 100) {
				activity.progressBar.setVisibility(View.GONE);
			} else {
				activity.progressBar.setVisibility(View.VISIBLE);
				activity.progressBar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

	}
