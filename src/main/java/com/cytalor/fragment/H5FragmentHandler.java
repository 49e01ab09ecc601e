/*
 * Runs fragment work on this Handler's looper for the messages posted through NetworkHelper and by
 * ScrollTask.
 */
package com.cytalor.fragment;

import android.os.Handler;
import android.os.Message;

class H5FragmentHandler extends Handler
{
	final H5Fragment fragment;
	H5FragmentHandler(H5Fragment h)
	{
		fragment = h;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// Parses first, then ends the loading phase, then builds the UI, since updateUI reads
			// the parsed lists.
			case H5Fragment.HTTPREQUESTINFORET:
				fragment.JSONNewGameAnalysis(msg.obj.toString());
				fragment.notifyDataIsOK();
				
				fragment.updateUI();
				break;
			case 1102:

				// Moves the pager to the page that ScrollTask computed.
				fragment.viewPager.setCurrentItem(fragment.currentItem);
				break;
		}
	}
}
