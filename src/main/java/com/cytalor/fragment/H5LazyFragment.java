/*
 * Shows a scrolling list of browser games with a banner pager and ad slots, and opens a game page
 * when a row is tapped. Game JSON is first read from the local database in initData, then fetched
 * over the network; the reply arrives on mHandler as message 1101, which parses it into four
 * source lists by its "site" field, stores it locally, rebuilds mTotalDataList and refreshes the
 * adapter. mTotalDataList holds only row descriptors, a type plus an index into one source list,
 * produced by buildTotalList through the counters of allocateSlot, so the source lists must be
 * filled before it runs and ads inserted after it. Ad views are loaded into fixed holder layouts
 * on resume, and a repeating task runs every three seconds between onStart and onStop.
 */
package com.cytalor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cytalor.cache.ImageLoader;
import com.cytalor.data.DataEntity;
import com.cytalor.data.GameEntity;
import com.cytalor.database.GameDBHelper;
import com.cytalor.teebikgames.GameActivity;
import com.cytalor.teebikgames.GroupActivity;
import com.cytalor.teebikgames.HistoryActivity;
import com.cytalor.teebikgames.R;
import com.cytalor.utils.EventReport;
import com.cytalor.utils.GameUtil;
import com.cytalor.utils.Launch;
import com.cytalor.utils.NetworkHelper;
import com.cytalor.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import mobi.melvono.adlibrary.AdManager;
import mobi.melvono.adlibrary.internal.ad.Ad;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapters and listeners created here each receive this instance; the public lists and fields
 * are what they share with it.
 */
public class H5LazyFragment extends Fragment implements View.OnClickListener{
	
	/**
	 * Static reference to the live instance, set when the view is created and cleared in
	 * onDestroy.
	 */
	public static H5LazyFragment mLF = null;
	public static boolean bIsPlayedGame = false;
    /**
     * Static flag set by beginPlayGame when a game is opened; onResume sees it on return and
     * closes the play-time event.
     */
    public static boolean bIsPlayingGame =false;
    private boolean bIsFirstLoad ;
	
	
	
    ViewPager viewPager;
    /**
     * Entries still to hand out during one buildTotalList pass; set by resetCounters and
     * decremented by allocateSlot.
     */
    int nBigRemain,nMidRemain,nItemRemain;
    /**
     * Last source index handed out for each row type (4 big, 2 mid, 3 item); allocateSlot
     * increments before use, so a start of -1 yields 0 first.
     */
    int nPos4,nPos2,nPos3;
    ImageLoader imageLoader;
    
    /**
     * Pages of the banner pager, rebuilt by updateBanner.
     */
    List<View> mViewList;
    List<View> mIndicatorList;
    
    private ScheduledExecutorService mScheduler;
    
    private NoScrollListView mListView;
    /**
     * Page that message 1102 moves the pager to.
     */
    int mCurrentItem = 0; 
	GameDBHelper mDbHelper;	
    
    private RelativeLayout mEmptyView;
	LinearLayout mRollAdLayout ;
	private LinearLayout mPlaceholderLayout;
	LinearLayout mAdLayout1;
	LinearLayout mAdLayout2;
	
	/**
	 * Both adapters are created on first use and afterwards only notified of changes.
	 */
	H5PagerAdapter mPagerAdapter = null;
	H5ListAdapter mListAdapter = null;
	
	/**
	 * Each source list is sorted by priority, highest first; parseGameJson routes site "1" here,
	 * "2" to icons, "3" to mid and "4" to items.
	 */
	public ArrayList<DataEntity> mBigList = new ArrayList<DataEntity>();
    public ArrayList<DataEntity> mIconList = new ArrayList<DataEntity>();
    public ArrayList<DataEntity> mMidList = new ArrayList<DataEntity>();
    public ArrayList<DataEntity> mItemList = new ArrayList<DataEntity>();
    public  ArrayList<DataEntity> mSecondAdsList = new ArrayList<DataEntity>();
    public  ArrayList<DataEntity> mFiveAdsList = new ArrayList<DataEntity>();
    public  ArrayList<DataEntity> mIconAdList = new ArrayList<DataEntity>();
    /**
     * Ads placed by nDataType: 0 adds the roll ad page to the banner, 5 and 6 are inserted among
     * the list rows.
     */
    public ArrayList<DataEntity> mAllAdList = new ArrayList<DataEntity>();
	
    /**
     * One descriptor per list row: header rows (type 0 banner, 1 icons), game rows whose iDataPos
     * indexes the matching source list, and ad entries from mAllAdList.
     */
    public ArrayList<DataEntity> mTotalDataList = new ArrayList<DataEntity>();
    
    /**
     * Ad ids to load on the next onResume; filled in onCreateView and emptied once loaded.
     */
    public ArrayList<String> mNeedLoadAdList = new ArrayList<String>();
    
    private boolean bIsFirstResume = true;
    
    boolean bIsAdShown = false;
    private Context mContext;
    
    
    /**
     * Runs request results and deferred actions on the thread that created the fragment: 1004
     * rechecks the network and reloads, 1101 carries the game-list JSON, 1102 moves the pager.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch(msg.what){
            case 1004:
            	checkNetworkAndLoad();
            	break;
            case 1101:
            	// msg.obj is the response body; parsing clears and refills the four source lists
            	// before anything else reads them.
            	parseGameJson(msg.obj.toString());
				// Saving the raw JSON lets initData show this list at the next start before the
				// network replies.
				GameUtil.insertLocalGameData(mDbHelper,msg.obj.toString());
				
				buildTotalList();
				Log.e("AndroidTest", "load game ok");
				// Ads go in after the rebuild because buildTotalList clears mTotalDataList.
				insertAdsIntoList();
				updateListView();
				// Stops loadIfNeeded from sending another request on later resumes or visibility
				// changes.
				bIsNeedLoad = false;
				
            	break;
            case 1102:
            	if(viewPager != null){
            		viewPager.setCurrentItem(mCurrentItem) ;
            	}
            	break;
            default:
            	break;
            	
            	
            }
        }
    };
    
    private RelativeLayout mLoadingView = null;
    private boolean bIsLoading = false;
    private String mPlayingGameId = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
                // Stays null when no activity is attached, so no view is returned then.
                View view = null;
                View rootView = inflater.inflate(R.layout.fragment_main, container, false);
                
                
                mLF = this;
                
                bIsFirstLoad = true;
                
                if(this.getActivity() != null){
                	 mContext = getActivity().getApplicationContext();
                	
                	mIconAdList.clear();
                	mFiveAdsList.clear();
                	mSecondAdsList.clear();
                    EventReport.onMtaEvent(getActivity(),"launch","source",Launch.strSource);
                    EventReport.onReportEvent("Launch_Source",Launch.strSource,null);
                    
                	mDbHelper = new GameDBHelper(mContext);
            		imageLoader = new ImageLoader(mContext);
            		mViewList = new ArrayList<View>();
                    
                    
                    	
                	mEmptyView = (RelativeLayout)rootView.findViewById(R.id.view_empty);
                	mListView = (NoScrollListView)rootView.findViewById(R.id.listview);
                	rootView.findViewById(R.id.btn_mylist).setOnClickListener(this);
                	rootView.findViewById(R.id.btn_gamelist).setOnClickListener(this);
                	rootView.findViewById(R.id.tx_more).setOnClickListener(this);
                	mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        // Positions index mTotalDataList, which includes header and ad rows. Only
                        // view types other than 0, 1, 2 and 4 open a game. The bounds checks cover
                        // a list rebuilt since the row was drawn, ad rows (iDataPos -1) and item
                        // slots past the end of mItemList.
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            int itemType = mListAdapter.getItemViewType(position);
                            
                            if ((itemType != 0) && (itemType != 1) && ( itemType != 2)&&(itemType!=4)){
                            	
                            	if(getActivity() != null){
                            		
                            		if (position >= mTotalDataList.size()) {
                            		return;
                            	}
                            	int iDataPos = mTotalDataList.get(position).iDataPos;
                            	
                            		if (iDataPos < 0 || iDataPos >= mItemList.size()) {
                            			return;
                            		}
                            		if(mItemList.get(iDataPos).ge != null){
                                	String strGameId = mItemList.get(iDataPos).ge.strGameId;
                                	String strUrl = mItemList.get(iDataPos).ge.strClickDetailUrl;
                                	
                                	EventReport.onMtaEvent(getActivity(), "viewGame","clickItem",strGameId);
                                    EventReport.onReportEvent("Click_Normal_Item",strGameId,null);
                                    
                            		strUrl += NetworkHelper.addChannelId("h5", "norList", strGameId, "");
                            		strUrl += NetworkHelper.addLanguage(getActivity());
                            		strUrl += NetworkHelper.addSource(getActivity());
                            		strUrl += NetworkHelper.addLike(getActivity(), strGameId);
                            		strUrl += NetworkHelper.addPlay(getActivity(), strGameId);
                            		
                            		beginPlayGame(strGameId);
                            		Intent intent = new Intent(getActivity(),GameActivity.class);
                            		intent.putExtra("Source", "fragment");
                            		intent.putExtra("Url", strUrl);
                            		getActivity().startActivity(intent);
                            	}
                            
                            	}
                            }
                        }
                    });
                	mRollAdLayout = new LinearLayout(mContext);
                	mPlaceholderLayout = new LinearLayout(mContext);
                	mAdLayout1 = new LinearLayout(mContext);
                	mAdLayout2 = new LinearLayout(mContext);

                	LinearLayout.LayoutParams tParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                	mRollAdLayout.setLayoutParams(tParam);
                	mPlaceholderLayout.setLayoutParams(tParam);
                	// The list ad holders get AbsListView.LayoutParams, the type a ListView uses
                	// for its row views, while the banner holders use LinearLayout params.
                	AbsListView.LayoutParams adListlParam = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT); 
                	mAdLayout1.setLayoutParams(adListlParam);   	
                	mAdLayout2.setLayoutParams(adListlParam);
                	
                	// Runs before the ad ids are queued; the queued ids are loaded only later, in
                	// onResume.
                	initData();
                	// onResume matches each queued id to its holder: list1 to mAdLayout1, list2 to
                	// mAdLayout2, the roll id to mRollAdLayout.
                	mNeedLoadAdList.add(Launch.strList1);
                	mNeedLoadAdList.add(Launch.strList2);
                	mNeedLoadAdList.add(Launch.strRollId);
                	
                	view = rootView;
                }
                
                return view;
            }
 

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed here with no further action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
    
	@Override
	public void onStart() {

		// A shut-down executor cannot be reused, so each start makes a new one; the task first
		// runs after 3 seconds and then every 3 seconds.
		mScheduler = Executors.newSingleThreadScheduledExecutor();
		mScheduler.scheduleAtFixedRate(new H5RefreshTask(this), 3, 3,
				TimeUnit.SECONDS);

		super.onStart();
	}
	
	@Override
	public void onStop() {

		// Stops further runs of the repeating task; the next onStart creates a fresh scheduler.
		mScheduler.shutdown();
		super.onStop();
	}
    
	@Override
	public void onClick(View v) {
		
		if(getActivity() != null){
			if(v.getId() == R.id.btn_mylist){
				
				Intent intent = new Intent(getActivity(),HistoryActivity.class);
				startActivity(intent);
			}else if(v.getId() == R.id.btn_gamelist||v.getId() == R.id.tx_more){
				Intent intent = new Intent(getActivity(),GroupActivity.class);
				startActivity(intent);
			}
		}
	}
    
	private void reloadData(){
		requestGameList();
	}
	
	private void requestGameList(){
		if(getActivity() != null){
			String strUrl = NetworkHelper.getApiString(getActivity());
			// The reply comes back to mHandler as message 1101, where it is parsed, saved and
			// shown.
			NetworkHelper.httpRequestGetThread(strUrl,1101, mHandler);
		}
		
	}
	
    protected void parseGameJson(String jsonResult){
    	
    	// Stays null when the JSON cannot be parsed, which leaves all four source lists empty.
    	Iterator it = null;
    	// Clearing first means a failed or empty parse shows no games instead of old and new
    	// entries mixed.
    	clearLists();
    	
    	if(Launch.getLogLevel()>Launch.ONLY_IMPORTANT_LOG){
    		
    	}
    	
        	if(jsonResult != null){
        	JSONObject objFirst =null;
        	try{
        		objFirst = new JSONObject(jsonResult.trim());
                it = objFirst.keys();
        	}catch (JSONException e) {
        		e.printStackTrace();
        		Log.e("AndroidTest","e is "+e.toString());
        	}
        	

 
            

            if ( it != null){
            while (it.hasNext()) {
                GameEntity eGame = new GameEntity();
                
               
                // Each top-level key holds one game; a value that is not a JSON object leaves
                // eGame unfilled.
                String key = (String)it.next();
                
                
                
                try {
                	if(objFirst.get(key) instanceof JSONObject){
                    JSONObject objSecond = (JSONObject) objFirst.get(key);
                    
                    
		                // getString, getInt and getBoolean throw on a missing key, so filling
		                // stops at the first absent field and the catch below keeps what was read
		                // so far.
		                eGame.strGameType = objSecond.getString("type");
		                eGame.strGameName = objSecond.getString("name");
		                eGame.strGameIntroduce = objSecond.getString("desc");
		                eGame.strGameUrl = objSecond.getString("url");
		                eGame.strIconUrl = objSecond.getString("icon");
		                eGame.strClickDetailUrl = objSecond.getString("details");
		                eGame.strGameId = objSecond.getString("id");
		                // Counts go through GameUtil.getLocalCount with the game id and the tag
		                // "H5Like" or "H5Play", the same tags randomizeCounts stores raised values
		                // under.
		                eGame.strLike = GameUtil.getLocalCount(mContext, eGame.strGameId, objSecond.getString("like"),"H5Like");
		                
		                eGame.strPlayCount = GameUtil.getLocalCount(mContext, eGame.strGameId, objSecond.getString("play"),"H5Play");
		                
		                eGame.iPriority = objSecond.getInt("priority");
		                eGame.strSite = objSecond.getString("site");
		                
		                eGame.strUpdate  =objSecond.getString("updata");
		                
		                eGame.bIsEnable = objSecond.getBoolean("enable");
		                
		                eGame.strPic1Url = objSecond.getString("pic1");
		                eGame.strPic2Url = objSecond.getString("pic2");
		                eGame.strPic3Url = objSecond.getString("pic3");
                	}
                } catch (JSONException e) {
                	Log.d("AndroidTest","exception occured ");
                    e.printStackTrace();
                }
                // Only enabled games are listed; a site value other than "1" to "4" drops the
                // game.
                if(eGame.bIsEnable == true){
                DataEntity dataEntity = new DataEntity();
                dataEntity.nDataType = 0;
                dataEntity.ge = eGame;
                if(eGame.strSite.equals("1")){
                    insertByPriority(mBigList,dataEntity);
                }else if(eGame.strSite.equals("2")){
                    insertByPriority(mIconList,dataEntity);
                }else if(eGame.strSite.equals("3")){
                    insertByPriority(mMidList,dataEntity);
                }else if(eGame.strSite.equals("4")){
                    insertByPriority(mItemList,dataEntity);
                }
                
                }
               
            }
            }
        	}
    }
    
	final void updateListView(){
		updateListAdapter();
	}
	
    final void updateBanner(){
    	if(getActivity() != null){
    		mViewList.clear();
    		// At most three big entries become banner pages; the rest become list rows through
    		// getBigRestCount.
    		int nCount = mBigList.size() ;
    		if(nCount >=3){
    			nCount = 3;
    		}
    		
    		int j=0;
    		for (int i=0; i<nCount; i++) {
    			
                ImageView view =  new ImageView(getActivity());
                if(mIndicatorList != null){
                	mIndicatorList.get(i).setVisibility(View.VISIBLE);
                }
                
                // An entry of type 4 ends the method here, before the pager adapter is touched.
                if(mBigList.get(i).nDataType == 4){
                	return;
                }
                view.setOnClickListener(new H5BannerClickListener(this, i));
             
                if(i < mBigList.size()){
                imageLoader.DisplayImage(mBigList.get(i).ge.strPic1Url, view,false);
                }
                
                
                
               
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mViewList.add(view);
                // j keeps the last banner index so the roll ad's indicator is the one after it.
                j=i;
            }    
    		
    		
    		for(int m=0;m<mAllAdList.size();m++){
    			if(mAllAdList.get(m).nDataType == 0){
    				// The roll ad page goes second, right after the first banner; with three
    				// banners j is 2, so indicator 3 is shown if more than three exist.
    				mViewList.add(1, mRollAdLayout);
    				
                    // the indicator index advances whenever an indicator list exists
                    if((mIndicatorList!=null) && (mIndicatorList.size()>++j)){
                    		mIndicatorList.get(j).setVisibility(View.VISIBLE);
                    }

					
				}
    		}
    		
           

            if(mPagerAdapter == null){
        	this.mPagerAdapter = new H5PagerAdapter(this);
        	if(viewPager != null){
        		viewPager.setAdapter(mPagerAdapter);
        		mPagerAdapter.notifyDataSetChanged();
        	}
            }else{
            	mPagerAdapter.notifyDataSetChanged();
            }
            
            if(viewPager != null){
            	// A new page listener replaces the previous one on each call.
            	viewPager.setOnPageChangeListener(new H5PageChangeListener(this));
            }
    	}
    	
        	
    }
	
	private void updateListAdapter() {
		// With no rows built nothing is bound, so the list adapter is first created once data
		// exists.
		if ((!mTotalDataList.isEmpty())&&(getActivity()!=null)) {
			
			if(mListAdapter == null){
				mListAdapter = new H5ListAdapter(this,getActivity(),mTotalDataList);
				mListView.setAdapter(mListAdapter);
				
			}else{
				mListAdapter.setDataList(mTotalDataList);
				mListAdapter.notifyDataSetChanged();
			}
			
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(bIsLoading){
			mLoadingView.setVisibility(View.VISIBLE);
			
		}else{
			if(mLoadingView != null){
				mLoadingView.setVisibility(View.GONE);
			}
		}
		
		
		// The user is back from a game opened by the item click, so the play-time event started by
		// beginPlayGame is ended with the same game id.
		if(bIsPlayingGame){
			EndPlayGame();
		}
		
		
		// Only the visible page loads here; setUserVisibleHint covers a page that becomes visible
		// later.
		if (getUserVisibleHint()) {
			loadIfNeeded();
		}
		
		if(bIsFirstResume){
			bIsFirstResume = false;
		
		}
		
		// Counts may have just been raised by checkRefreshTime, so the list is redrawn after it.
		checkRefreshTime();
		updateListView();
		
	
		// Each queued id loads into its own holder; clearing afterwards makes this happen once per
		// view creation rather than on every resume.
		for(int j=0;j<mNeedLoadAdList.size();j++){
		
		if(mNeedLoadAdList.get(j).equals(Launch.strList1)){
			addAd(Launch.strList1,mAdLayout1);
		}else if(mNeedLoadAdList.get(j).equals(Launch.strList2)){
			addAd(Launch.strList2,mAdLayout2);
		}else if(mNeedLoadAdList.get(j).equals(Launch.strRollId)){
			addAd(Launch.strRollId,mRollAdLayout);
		}
			
		}
		mNeedLoadAdList.clear();
		}
	
	/**
	 * Stores the id so EndPlayGame closes the event for the same game.
	 */
	public void beginPlayGame(String strId){
		mPlayingGameId = strId;
		bIsPlayingGame =true;
		if(getActivity() != null){
			EventReport.onMtaBeginEvent(getActivity(),"playtime","gameId",strId);
		}
			
	}
	
	public void EndPlayGame(){
		bIsPlayingGame =false;
		if(getActivity() != null){
			EventReport.onMTAEndEvent(getActivity(),"playtime","gameId",mPlayingGameId);
		}
	}
	
	/**
	 * Single header row for the banner pager; it carries no source index.
	 */
	private void addBigEntity(){
		
		DataEntity entity = new DataEntity();
		entity.nDataType = 0;
		mTotalDataList.add(entity);
	}
	
	/**
	 * Single header row for the icon list; it carries no source index.
	 */
	private void addIconEntity(){
		DataEntity entity = new DataEntity();
		entity.nDataType = 1;
		mTotalDataList.add(entity);
	}

	/**
	 * Halves the mid count and drops a leftover: 5 mid entries give 2.
	 */
	private int getMidCount(){
	    return mMidList.size()/2;
	}

	/**
	 * The first three big entries are banner pages, so only the rest become rows: 5 gives 2, 3 or
	 * fewer give 0.
	 */
	private int getBigRestCount(){
	    int nCount = mBigList.size();
	    if(nCount <= 3){
	        nCount = 0;
	    }else{
	        nCount = nCount - 3;
	    }
	    
	    return nCount;
	}

	/**
	 * Number of game rows to allocate, one per unit each kind can supply. Example: 4 big, 5 mid
	 * and 7 items give 1 + 2 + 7 = 10.
	 */
	private int getTotalCount(){
	    int nCount = 0;
	    nCount += getMidCount();
	    nCount += getBigRestCount();
	    nCount += mItemList.size();
	    
	    Log.d("AndroidTest","nCount is "+ nCount);
	    return nCount;
	}

	/**
	 * Returns {type, index}; the index is the counter allocateSlot just advanced, so the call
	 * order fixes which entry each row shows. A type of -1 gives index -1.
	 */
	private int[] getSlotInfo(int nIndex){
	    int nDataType = -1;
	    int[] rValue = {-1,-1};
	    nDataType = allocateSlot(nIndex);
	    rValue[0] = nDataType;
	    rValue[1] = getPosForType(nDataType);

	    return rValue;
	}

	private int getPosForType(int nType){
	    int nPos = -1;
	    if(nType == 4){
	        nPos = nPos4;
	    }else if(nType == 2){
	        nPos = nPos2;
	    }else if(nType == 3){
	        nPos = nPos3;
	    }

	    return nPos;
	}

	// Picks the row type for the given list index: from index 4 on, every fifth row
	// takes a big (4) or mid (2) entry, all other rows take a normal item (3). Once the items
	// run out, every row takes a big or mid entry.
	private int allocateSlot(int nIndex){
	    // Worked example with 5 big, 4 mid and 6 items: nBigRemain 2, nMidRemain 2, 10 slots.
	    // Index 0 takes a mid, 1 to 3 items, 4 a big (even), 5 to 7 items, which empties them, 8 a
	    // big, 9 a mid: types 2,3,3,3,4,3,3,3,4,2.
	    int nType = -1;
	    if(nIndex < 4 && nItemRemain > 0){
	        // Row 0 is a mid row when a mid entry remains.
	        if(nIndex == 0 && nMidRemain > 0){
	            nType = 2;
	            nMidRemain--;
	            nPos2++;
	        }else{
	            if(nItemRemain > 0){
	                nType = 3;
	                nItemRemain--;
	                nPos3++;
	            }
	        }
	    }else{
	        int nMod  = nIndex % 5;
	        // Once items run out this branch also catches rows that are not every fifth, so
	        // leftover big and mid entries fill the tail.
	        if(nMod == 4 || nItemRemain <= 0){
	            // Even rows prefer a big entry and odd rows a mid one; each falls back to the
	            // other kind and then to an item.
	            if(nIndex % 2 == 0){
	                if(nBigRemain > 0){
	                    nType = 4;
	                    nBigRemain--;
	                    nPos4++;
	                }else if(nMidRemain > 0){
	                    nType = 2;
	                    nMidRemain--;
	                    nPos2++;
	                }else{
	                    nType = 3;
	                    nItemRemain--;
	                    nPos3++;
	                }
	            }else{
	                if(nMidRemain > 0){
	                    nType = 2;
	                    nMidRemain--;
	                    nPos2++;
	                }else if(nBigRemain > 0){
	                    nType = 4;
	                    nBigRemain--;
	                    nPos4++;
	                }else{
	                    nType = 3;
	                    nItemRemain--;
	                    nPos3++;
	                }
	            }
	        }else{
	            //one line
	            nType = 3;
	            nItemRemain--;
	            nPos3++;
	        }
	    }

	    return nType;

	}

	private void resetCounters(){
	    // nPos4 starts at 2 so the first big row gets index 3, the first entry past the three
	    // banner pages.
	    nPos4 = 2;
	    nPos2 = -1;
	    nPos3 = -1;

	    // Negative when there are fewer than three big entries; the "> 0" checks in allocateSlot
	    // treat that as none left.
	    nBigRemain = mBigList.size()-3;
	    // Must agree with getMidCount, since both decide how many mid rows exist.
	    nMidRemain = mMidList.size()/2;
	    nItemRemain = mItemList.size();
	}

	final void buildTotalList(){
	    // The counters carry over from the previous build, so they are reset at the start of each
	    // pass.
	    resetCounters();
	    mTotalDataList.clear();

	    // Header rows come first, so with both lists filled game rows start at index 2, and the ad
	    // positions in insertAdsIntoList count these headers.
	    if(!mBigList.isEmpty()){
	        addBigEntity();
	    }

	    if(!mIconList.isEmpty()){
	        addIconEntity();
	    }

	    int nMax = getTotalCount();
	    for(int i=0;i<nMax;i++){
	        int[] nInfo= getSlotInfo(i);

	        DataEntity dataEntity = new DataEntity();
	        dataEntity.nDataType = nInfo[0];
	        dataEntity.iDataPos = nInfo[1];
	        mTotalDataList.add(dataEntity);
	    }
	}
	
	final void checkNetworkAndLoad(){
		if(getActivity() != null){
			// Offline, the empty view is shown and nothing is requested; a later visibility
			// change, resume or message 1004 tries again.
			if (!NetworkHelper.isNetworkAvailable(getActivity())) {
				if(mEmptyView != null){
					mEmptyView.setVisibility(View.VISIBLE);
				}
			} else {
					if(mEmptyView != null){
						mEmptyView.setVisibility(View.GONE);
					}
					
				bIsFirstLoad = false;
			   // bIsNeedLoad stays true until message 1101 is handled, so a call that comes before
			   // the reply sends a second request.
			   reloadData();
			}
		}
		
		
	}
	
	   @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		    switch (requestCode) {
				// A result for request code 1004 is posted back to the handler, which then runs
				// checkNetworkAndLoad.
				case 1004:{
					mHandler.sendEmptyMessage(1004);
					break;
				}
		    }

			super.onActivityResult(requestCode, resultCode, data);
		}
	   
	    @Override
	    public void setUserVisibleHint(boolean isVisibleToUser) {
	        super.setUserVisibleHint(isVisibleToUser);

	        // May arrive before the view exists; checkNetworkAndLoad needs an attached activity
	        // and null-checks mEmptyView.
	        if (isVisibleToUser) {
	            loadIfNeeded();
	        }
	    }
	    
	    boolean bIsNeedLoad = true;
	    private void loadIfNeeded() {
	       
	        if (bIsNeedLoad) {
	            checkNetworkAndLoad();
	        }
	    }
	    
	    @Override
	    public void onDestroy() {
	    	
	    	
	    	mLF =null;
	    	
	    	// Pending messages are dropped so no parse or list update runs after the fragment is
	    	// destroyed.
	    	if(mHandler != null){
	    		mHandler.removeMessages(1004);
	    		mHandler.removeMessages(1102);
	    		mHandler.removeMessages(1101);
	    		mHandler.removeMessages(1001);
	    	}
	    	
	    	mListAdapter = null;
	    	
	    	if(Launch.getLogLevel() >= Launch.ALL_LOG){
	    		Log.d("AndroidTest","ondestroyed in fragment -------");
	    	}
	    	
	        super.onDestroy();
	    }
	    
	   private void initData(){
		    	// Parses the JSON saved by the last fetch so the list shows before the network
		    	// replies.
		    	parseGameJson(GameUtil.getLocalGameData(mDbHelper));
		    	
				checkRefreshTime();
				buildTotalList();
				insertAdsIntoList();
				updateListView();
	    }
	   
	   private void clearLists(){
	    	mBigList.clear();
		    mIconList.clear();
		    mMidList.clear();
		    mItemList.clear();
	    }
	   
	   /**
	    * Keeps nList sorted by iPriority, highest first. The entry goes before the first one whose
	    * priority is not higher, so it leads among equals: inserting 5 into 9,5,2 stops at index
	    * 1, giving 9,5new,5,2. If none matches, m equals the size and it is appended; after an
	    * insert m is below the grown size, so no append follows.
	    */
	   private void insertByPriority(ArrayList<DataEntity>  nList, DataEntity dataEntity){
	    	int m =0;
	        for(;m<nList.size();m++){
	        	if(dataEntity.ge.iPriority >= nList.get(m).ge.iPriority){
	        		nList.add(m,dataEntity);
	        		break;
	        	}
	        	
	        	
	        }
	        
	        if(m >=nList.size()){
	        	nList.add(dataEntity);
	        }
	    }
	    
	    /**
	     * Must run after buildTotalList, which clears the list. A type-5 ad goes at position 4. A
	     * type-6 ad goes at 7 if a type-5 ad was already added in this pass, else at 6, so it
	     * keeps its place among the game rows. On a shorter list the ad goes at the end.
	     */
	    final void insertAdsIntoList(){
	    	boolean bHasInserted = false;
	    	if(!mTotalDataList.isEmpty()){
	    		for(int i=0; i < mAllAdList.size();i++){
	    			
	    			if(mAllAdList.get(i).nDataType == 5){
	    				// With header rows at 0 and 1, index 4 places the ad after the first two
	    				// game rows.
	    				mTotalDataList.add(Math.min(4, mTotalDataList.size()), mAllAdList.get(i));
	    				bHasInserted = true;
	    				
	    			}else if(mAllAdList.get(i).nDataType == 6){
	    				if(bHasInserted){
	        				// A type-5 ad already at 4 moved every later row down one, so 7 here
	        				// is the row that would be 6 without it.
	        				mTotalDataList.add(Math.min(7, mTotalDataList.size()), mAllAdList.get(i));
	        			}else{
	        				mTotalDataList.add(Math.min(6, mTotalDataList.size()), mAllAdList.get(i));
	        			}
	    				
	    			}
	    		}
	            
	    	}

	    }
	    
	    /**
	     * Same as addAd but reports to H5AdUpdateListener; the holder is emptied first so ads do
	     * not stack in it.
	     */
	    private void loadAdInto(String adId,LinearLayout adLayout){
	    	if(adLayout != null){
	    		adLayout.removeAllViews();
	    	}
	    	Log.w("AndroidTest","begin to loadAd  in UpdateAd----"+adId);
	        Ad ad = new Ad.Builder(mContext,adId).setWidth(330).setHight(300).setParentViewGroup(adLayout).build();
	    	
			
			Log.w("AndroidTest","update id is  "+adId);
			AdManager.getInstance().loadAd(mContext, ad, new H5AdUpdateListener(this, adId, adLayout));
			
	    }
	    
	    /**
	     * Empties the holder before loading, then hands the result to H5AdLoadListener with the
	     * same id and holder.
	     */
	    public void addAd(String adId,LinearLayout adLayout){
	        if(adLayout != null){
	    		adLayout.removeAllViews();
	    	}
	    	Log.i("AndroidTest","begin to loadAd ----"+adId);
	        Ad ad = new Ad.Builder(mContext,adId).setWidth(330).setHight(300).setParentViewGroup(adLayout).build();
	    	AdManager.getInstance().loadAd(mContext, ad, new H5AdLoadListener(this, adId, adLayout));
	    	
	    }

	    private void checkRefreshTime(){
	    	Long lastTime = GameUtil.getLastTime(mContext);
	    	// A zero means no time is stored yet, so the first call only records the current time.
	    	if(lastTime == 0){
	    		
	    		GameUtil.setLastTime(mContext,System.currentTimeMillis());
	    	}else{
	    		
	    		Long curTime = System.currentTimeMillis();
	    		Long dif = curTime - lastTime;
	    		Log.e("AndroidTest","dif  if "+dif);
	    		// Whole hours, truncated: 1 h 59 min gives 1.
	    		long hours=dif/(60*60*1000);//hours
	    		
				Log.e("AndroidTest","hours is "+hours);
	    		// Needs at least two whole hours; 7,200,000 ms gives 2, raises the counts and
	    		// restarts the clock.
	    		if(hours > 1){
	    			randomizeCounts();
	    			GameUtil.setLastTime(mContext,System.currentTimeMillis());
	    		}
	    	}
	    	
	    	
	    	
	    
	    }
	    
	    /**
	     * Adds 0 to 49 to every like and play count and stores it through setLocalCount, so
	     * getLocalCount returns the raised value on the next parse. Item rows come from
	     * mTotalDataList, so when this runs from initData before buildTotalList on a fresh
	     * fragment, items are skipped, as are item slots past the end of mItemList. A count that is
	     * empty or not a number counts as 0.
	     */
	    private void randomizeCounts(){
	    	for(int m=0;m<mTotalDataList.size();m++){
	    		if(mTotalDataList.get(m).nDataType == 3 && mTotalDataList.get(m).iDataPos < mItemList.size()){
	    			// Math.random is below 1, so s is 0 to 49.
	    			int  s=(int)(Math.random()*50);
	    			Log.i("AndroidTest","i in addlikeandplay is "+m);
	    			int nCount = toCount(mItemList.get(mTotalDataList.get(m).iDataPos).ge.strLike);
	    			mItemList.get(mTotalDataList.get(m).iDataPos).ge.strLike = Integer.toString(nCount+s);
	    			GameUtil.setLocalCount(mContext,mItemList.get(mTotalDataList.get(m).iDataPos).ge.strGameId,mItemList.get(mTotalDataList.get(m).iDataPos).ge.strLike,"H5Like");
	    			
	    			s=(int)(Math.random()*50);
	    			nCount = toCount(mItemList.get(mTotalDataList.get(m).iDataPos).ge.strPlayCount);
	    			mItemList.get(mTotalDataList.get(m).iDataPos).ge.strPlayCount = Integer.toString(nCount+s);
	    			GameUtil.setLocalCount(mContext,mItemList.get(mTotalDataList.get(m).iDataPos).ge.strGameId,mItemList.get(mTotalDataList.get(m).iDataPos).ge.strPlayCount,"H5Play");
	    		}
	    	}
	    	
	    	// Big, icon and mid entries are raised straight from their source lists, so they do
	    	// not depend on mTotalDataList being built.
	    	for(int m=0;m<mBigList.size();m++){
	    		int  s=(int)(Math.random()*50);
	    		int nCount = toCount(mBigList.get(m).ge.strLike);
	    		mBigList.get(m).ge.strLike = Integer.toString(nCount+s);
	    		GameUtil.setLocalCount(mContext,mBigList.get(m).ge.strGameId, mBigList.get(m).ge.strLike,"H5Like");
	    		
	    		s=(int)(Math.random()*50);
	    		nCount = toCount(mBigList.get(m).ge.strPlayCount);
	    		mBigList.get(m).ge.strPlayCount = Integer.toString(nCount+s);
	    		GameUtil.setLocalCount(mContext,mBigList.get(m).ge.strGameId, mBigList.get(m).ge.strPlayCount,"H5Play");
	    	}
	    	
	    	for(int m=0;m<mIconList.size();m++){
	    		int  s=(int)(Math.random()*50);
	    		int nCount = toCount(mIconList.get(m).ge.strLike);
	    		mIconList.get(m).ge.strLike = Integer.toString(nCount+s);
	    		GameUtil.setLocalCount(mContext,mIconList.get(m).ge.strGameId, mIconList.get(m).ge.strLike,"H5Like");
	    		
	    		s=(int)(Math.random()*50);
	    		nCount = toCount(mIconList.get(m).ge.strPlayCount);
	    		mIconList.get(m).ge.strPlayCount = Integer.toString(nCount+s);
	    		GameUtil.setLocalCount(mContext,mIconList.get(m).ge.strGameId, mIconList.get(m).ge.strPlayCount,"H5Play");
	    	}
	    	
	    	for(int m=0;m<mMidList.size();m++){
	    		int  s=(int)(Math.random()*50);
	    		int nCount = toCount(mMidList.get(m).ge.strLike);
	    		mMidList.get(m).ge.strLike = Integer.toString(nCount+s);
	    		GameUtil.setLocalCount(mContext,mMidList.get(m).ge.strGameId, mMidList.get(m).ge.strLike,"H5Like");
	    		
	    		s=(int)(Math.random()*50);
	    		nCount = toCount(mMidList.get(m).ge.strPlayCount);
	    		mMidList.get(m).ge.strPlayCount = Integer.toString(nCount+s);
	    		GameUtil.setLocalCount(mContext,mMidList.get(m).ge.strGameId, mMidList.get(m).ge.strPlayCount,"H5Play");
	    	}
	    }
	
	    /** A stored count as a number; empty or not a number counts as 0. */
	    private static int toCount(String strCount){
	    	// trim allows surrounding spaces, so " 12 " gives 12; a value outside int range also
	    	// throws and counts as 0.
	    	try {
	    		return Integer.parseInt(strCount.trim());
	    	} catch (NumberFormatException e) {
	    		return 0;
	    	}
	    }
	
}
