/*
 * Plain mutable holder for one game's listing text, URLs, counts and display settings; the strings
 * start empty rather than null.
 */
package com.cytalor.data;

public class GameEntity {
	private static final String TAG = GameEntity.class.getSimpleName();
	public String strGameName = "";
	public String strGameIntroduce = "";
	public String strIconUrl = "";
	/**
	 * Starts at 0 until a picture type is assigned.
	 */
	public int nPicType = 0;
	public String strGameUrl = "";

	public String strGameType = "";
    public String strBigPicUrl = "";
    public String strMidPicUrl = "";
    public String strPT = "";
    public String strClickDetailUrl = "";
    public String strGameId = "";
    public String strLike = "";
    public String strPlayCount = "";
    /**
     * Each entry starts enabled until this is set to false.
     */
    public boolean bIsEnable = true;
    public String strSite = "";
    /**
     * Every game starts with priority 0 until one is assigned.
     */
    public int iPriority = 0;
    public String strUpdate = "";
    
    public String strPic1Url = "";
    public String strPic2Url = "";
    public String strPic3Url = "";
}
