/*
 * Fires on the Timer's thread 20 seconds after the loading dialog opens and posts a message with
 * what 1001 to the fragment's handler, so any reaction runs on that handler's looper. When the
 * data arrives in time, notifyDataIsOK cancels the timer before this runs.
 */
package com.cytalor.fragment;

import android.os.Message;

import java.util.TimerTask;

class H5FragmentTimeoutTask extends TimerTask
{
	final H5Fragment fragment;
	H5FragmentTimeoutTask(H5Fragment h)
	{
		fragment = h;
	}

	@Override
	public void run()
	{
		Message msg = new Message();
		msg.what = 1001;
		fragment.handler.sendMessage(msg);
	}
}
