package com.cytalor.teebikgames;

import android.view.View;

/**
 * Privacy icon clicks are accepted and do nothing.
 */
class GameActivity$2$3 implements View.OnClickListener { final GameActivity$2 adLoadListener;

	 GameActivity$2$3(final GameActivity$2 listener) {
		adLoadListener = listener;
	}

	@Override
	public void onClick(View v) {
	}
}
