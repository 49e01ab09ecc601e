/*
 * Plain mutable holder for one ad's display fields, the ad type code and the ad object they came
 * from.
 */
package com.cytalor.data;

import mobi.melvono.adlibrary.internal.ad.IAd;

public class AdEntity {
	private static final String TAG = GameEntity.class.getSimpleName();

	public String strAppCateGory = "";
	public String strAppInstallCount = "";
	public String strAppRating = "";
	public String strAppReviewNum = "";
	/**
	 * Unlike the other strings, this one stays null until it is set.
	 */
	public String strAppSize;
	public String strAppCampaingnId = "";
	public String strClickUrl = "";
	public String strDescription = "";
	public String strIconUrl = "";
	public String strPayout = "";
	public String strPkgName = "";
	public String strTitle = "";
	public String strCreatives = "";
	public int nAdType = 0;
	/**
	 * Null until it is assigned.
	 */
	public IAd mAd ;
	
}
