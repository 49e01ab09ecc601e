/*
 * Click handler for one banner image. It reads the banner game at the index captured when the
 * image was made and opens GameActivity with that game's details URL under the "Url" key.
 */
package com.cytalor.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.cytalor.teebikgames.GameActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

class H5FragmentBigGameClickListener implements View.OnClickListener
{
	final H5Fragment fragment;

	/**
	 * Index into mGameInfoBigList, fixed at creation in updateBigGame.
	 */
	final int position;

	H5FragmentBigGameClickListener(H5Fragment f, int pos)
	{
		fragment = f;
		position = pos;
	}

	@Override
	public void onClick(View v)
	{

		Log.d("AndroidTest", "we set name is " + fragment.mGameInfoBigList.get(position).strGameName);
		String strGameName = fragment.mGameInfoBigList.get(position).strGameName;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Date gameTime = new Date();
		String strTime = formatter.format(gameTime);
		String strlogoUri = fragment.mGameInfoBigList.get(position).strIconUrl;
		String strClickDetailUlr = fragment.mGameInfoBigList.get(position).strClickDetailUrl;
		Intent it = new Intent(fragment.getActivity(), GameActivity.class);
		Log.d("AndroidTest", "url is " + strClickDetailUlr);
		it.putExtra("Url", strClickDetailUlr);

		fragment.getActivity().startActivity(it);
	}
}
