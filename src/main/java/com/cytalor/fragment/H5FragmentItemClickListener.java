/*
 * Handles taps on the main game list, where ad rows are interleaved. Ad rows are ignored apart
 * from a log line. Other rows are mapped back to their game index, tracked as a viewGame event and
 * opened in GameActivity with the game's details URL.
 */
package com.cytalor.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.cytalor.teebikgames.GameActivity;
import com.cytalor.utils.Launch;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;

import java.text.SimpleDateFormat;
import java.util.Date;

class H5FragmentItemClickListener implements AdapterView.OnItemClickListener
{
	final H5Fragment fragment;

	H5FragmentItemClickListener(H5Fragment f)
	{
		fragment = f;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Uses the adapter's own row type, so ad detection matches what was drawn.
		if (fragment.adapter.getItemViewType(position) == 2)
		{
			Log.i("AndroidTest","2222-----222");
		}
			else
			{
				// skip the ad rows placed in front of this position
				if (fragment.mAdList != null && fragment.mAdList.size() != 0)
				{
					// Subtracting position/5 removes the ad rows above: row 6 becomes game 5 and
					// row 3 stays game 3. For game rows this equals the adapter's (position+1)/5,
					// since the two differ only on ad rows.
					int i = (position/5);
					position = position-i;
				}
				
				// mGameInfoNorList is filled in the same order as the adapter's mGameList, so the
				// corrected index picks the tapped game.
				String strGameName = fragment.mGameInfoNorList.get(position).strGameName;
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				Date gameTime = new Date();
				String strTime = formatter.format(gameTime);
				String strlogoUri = fragment.mGameInfoNorList.get(position).strIconUrl;
				String strClickUrl = fragment.mGameInfoNorList.get(position).strGameUrl;
				String strClickDetailUlr = fragment.mGameInfoNorList.get(position).strClickDetailUrl;
				try
				{
					StatService.startStatService(fragment.getActivity(), Launch.strMtaId, "2.1.0");
				}
				catch (MtaSDkException mtaer)
				{
					Log.e("AndroidTest", "MTA start failed -----------------------");
				}
				StatService.trackCustomEvent(fragment.getActivity(), "viewGame", fragment.mGameInfoNorList.get(position).strGameName);
				
				Intent it = new Intent(fragment.getActivity(), GameActivity.class);
				
				
				// The details URL is passed, not strGameUrl.
				it.putExtra("Url",strClickDetailUlr);
				fragment.getActivity().startActivity(it);

		}
	}
}
