/*
 * Receives the raw ad results requested through a_2.a in H5Fragment and turns each b into an
 * AdEntity. Each entity is appended to the fragment's mAdList, the same list the game list adapter
 * reads. After a non-null result it sets bIsAdOk and calls updateNorGame(true), which redraws the
 * list only if the adapter already exists. The start and failure callbacks only log.
 */
package com.cytalor.fragment;

import android.util.Log;

import com.cytalor.data.AdEntity;

import java.util.List;

import nativesdk.ad.adsdk.app.e;
import nativesdk.ad.adsdk.b.a.a.b;

class H5FragmentAdListener implements e
{
	final H5Fragment fragment;
	H5FragmentAdListener(H5Fragment h)
	{
		fragment = h;
	}

	@Override
	public void onLoadRawDataSuccess(List<b> ads)
	{
		if (ads != null)
		{

			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < ads.size(); i++)
			{
				AdEntity addata = new AdEntity();
				b temp = ads.get(i);
				
				// Each field of b is copied into the AdEntity field it is assigned to, and the
				// string built alongside holds the same values for the debug log.
				addata.strAppCateGory = temp.h;
				addata.strAppInstallCount = temp.k;
				addata.strAppRating = temp.i;
				addata.strAppSize = temp.l;
				addata.strAppReviewNum = temp.j;
				addata.strAppCampaingnId = temp.a;
				addata.strClickUrl = temp.f;
				addata.strDescription = temp.e;
				addata.strIconUrl = temp.g;
				addata.strPayout = temp.b;
				addata.strPkgName = temp.c;
				addata.strTitle = temp.d;
				addata.strCreatives = temp.m.toString();
				
				// Appends, so a second result adds to the ads already in the list rather than
				// replacing them.
				fragment.mAdList.add(addata);

				sb.append("{").append("appcategory=").append(temp.h).append(",").append("appinstalls=").append(temp.k).append(",").append("apprating=")
					.append(temp.i).append(",").append("appsize=").append(temp.l).append(",").append("appreviewnum=").append(temp.j).append(",")
					.append("campaignid=").append(temp.a).append(",").append("clkurl=")
					.append(temp.f).append(",").append("description=").append(temp.e).append(",").append("icon=").append(temp.g).append(",")
					.append("payout=").append(temp.b).append(",").append("pkgname=").append(temp.c).append(",").append("title=").append(temp.d).append(",")
					.append("creatives=").append(temp.m).append("").append("}").append(",");
				if (temp.m.a != null)
				{
				}
			}
			Log.e("AndroidTest", "length  is " + fragment.mAdList.size());
			fragment.bIsAdOk = true;
			// Passing true refreshes an existing adapter but never creates one before the game
			// data has arrived.
			fragment.updateNorGame(fragment.bIsAdOk);

			Log.d("AndroidTest", "-------------data ad is " + sb);

		}
	
	}
	
	@Override
	public void onLoadRawDataStart()
	{
		Log.d("AndroidTest", "onLoadRawDataStart");
	}
	
	@Override
	public void onLoadRawDataFail(Error error)
	{
		Log.d("AndroidTest", "onLoadRawDataFailed");
	}
}
