/*
 * Builds the game home screen: it fetches a JSON game catalogue over HTTP, sorts the entries into
 * a banner carousel, a horizontal strip and a main list, and mixes native ad rows into that list.
 * A modal progress dialog and a 20-second timer run until the response arrives through the shared
 * Handler. The Handler then parses the data, closes the dialog and builds all three sections. Ads
 * arrive on separate callbacks and land in mAdList, which the list adapter reads by reference, so
 * they appear on the next refresh. While the fragment is started, a background scheduler advances
 * the carousel every two seconds through the same Handler.
 */
package com.cytalor.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.cytalor.cache.ImageLoader;
import com.cytalor.data.AdEntity;
import com.cytalor.data.GameEntity;
import com.cytalor.teebikgames.GameActivity;
import com.cytalor.teebikgames.GroupActivity;
import com.cytalor.teebikgames.HistoryActivity;
import com.cytalor.teebikgames.HorizontalListViewAdapter;
import com.cytalor.teebikgames.R;
import com.cytalor.utils.Launch;
import com.cytalor.utils.NetworkHelper;
import com.cytalor.utils.Utils;
import com.cytalor.widget.NoScrollListView;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import nativesdk.ad.adsdk.a_2;
import nativesdk.ad.adsdk.app.e;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for the header buttons and as listener for both the single bottom
 * NativeAd and the NativeAdsManager list ads.
 */
public class H5Fragment extends Fragment implements View.OnClickListener,AdListener,NativeAdsManager.Listener
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.cytalor_main, container, false);
		// mView must be set before initNativeAdUI, which looks up the banner views through it and
		// starts the bottom ad request.
		mView = rootView;

		initNativeAdUI();
		
		try
		{
			// A failure to start the stats service is only logged, and the launch event below is
			// tracked either way.
			StatService.startStatService(this.getActivity(), Launch.strMtaId, "2.1.0");
		}
		catch (MtaSDkException mtaer)
		{
			Log.e("AndroidTest", "MTA start failed -----------------------");
		}
		StatService.trackCustomEvent(this.getActivity(), "launch", "launch");

		// Registers listener, an H5FragmentAdListener, whose success callback fills mAdList and
		// refreshes the game list.
		a_2.a(this.getActivity(), Launch.strAPXId, "", 5, 1, "google",listener);

		// The image loader and mGameList must exist before startGetInfo, because the response path
		// fills mGameList and draws banner images with the loader.
		mImageLoader = new ImageLoader(this.getActivity());

		imageViews = new ArrayList<ImageView>();

		mGameList = new ArrayList<Map<String, Object>>();

		startGetInfo();

		tvFBTitle = (TextView)rootView.findViewById(R.id.tx_fb_title);

		ivHistory = (ImageView)rootView.findViewById(R.id.btn_mylist);
		ivHistory.setOnClickListener(this);

		tvMore = (TextView)rootView.findViewById(R.id.tx_more);
		tvMore.setOnClickListener(this);
		
		ivAllGame = (ImageView)rootView.findViewById(R.id.btn_gamelist);
		ivAllGame.setOnClickListener(this);

		viewPager = (ViewPager)rootView.findViewById(R.id.vp);

		hScrollView =(HorizontalScrollView)rootView.findViewById(R.id.scrollView);

		mGridView = (GridView) rootView.findViewById(R.id.gridView);

		list = new ArrayList<Map<String, Object>>();
		listView = (NoScrollListView) rootView.findViewById(R.id.listview);
		
		// Rows map back to games through H5FragmentItemClickListener, which accounts for the
		// interleaved ad rows.
		listView.setOnItemClickListener(new H5FragmentItemClickListener(this));
		
		// Requests the list ads from the NativeAdsManager, whose callbacks only set bIsAdOk or
		// show a toast.
		getFBAd();
		
		return rootView;
	}
	
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		// The settings item is consumed without any action.
		if (id == R.id.action_settings)
		{
			return true;
		}
		

		return super.onOptionsItemSelected(item);
	}
	
	
	@Override  
    public void onStart()
	{
        // A new executor is made on every start because onStop shuts the old one down, and a
        // shut-down executor rejects new tasks.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();  
         
        // The first tick comes after 1 second, then one every 2 seconds. Each tick only posts a
        // message, and the page change itself happens in the Handler.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(),1, 2, TimeUnit.SECONDS); 

        super.onStart();  
    }  
     
     
      
    @Override  
    public void onStop() {  
        scheduledExecutorService.shutdown();  
        super.onStop();  
    }  
	
	/**
	 * Read in onResume: the bottom ad banner becomes visible only when this is true and the ad has
	 * been filled.
	 */
	public static boolean bIsPlayedGame = false;
	
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btn_mylist)
		{
			Intent it = new Intent(this.getActivity(), HistoryActivity.class);
			startActivity(it);
		}
		else if (v.getId() == R.id.btn_gamelist || v.getId() == R.id.tx_more)
		{
			Intent it = new Intent(this.getActivity(), GroupActivity.class);
			startActivity(it);
		}
	}

	/**
	 * The what code of the HTTP response message, which H5FragmentHandler turns into parsing and
	 * UI building.
	 */
	static final int HTTPREQUESTINFORET = 1101;

	/**
	 * Expects a JSON object whose values are game objects, and each key yields one GameEntity.
	 * Entries with pt "top" fill the banner list, capped at five to match the five indicator dots,
	 * and "mid" entries fill the strip. Every entry, whatever its pt, goes into mGameInfoNorList
	 * and, as a map, into mGameList at the same index, which the list click handler relies on.
	 */
	protected void JSONNewGameAnalysis(String strHttpResult)
	{
		String name = null;
		JSONObject js = null;
		Iterator<String> ite = null;
		

		try
		{
			js = new JSONObject(strHttpResult.trim());
			ite = js.keys();
			new JSONObject(strHttpResult);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
			Log.e("AndroidTest", "e is "+e.toString());
		}
		// A parse failure leaves ite null, so nothing is added and every section stays empty.
		if (ite == null)
		{
			return;
		}
		int gameCount = 0;
		while(ite.hasNext()){
			GameEntity temp = new GameEntity();
			gameCount++;
			name = ite.next();
			
			// A missing key stops filling at that field, but the partly filled entity is still
			// added to the lists below.
			try
			{
				if(js.get(name) instanceof JSONObject)
				{
					JSONObject j = (JSONObject)(js.get(name));

					temp.strGameType = j.getString("type");
					temp.strGameName = j.getString("name");
					temp.strGameIntroduce = j.getString("desc");
					temp.strGameUrl = j.getString("url");
					temp.strIconUrl = j.getString("icon");

					temp.strBigPicUrl = j.getString("bpic");
					temp.strMidPicUrl = j.getString("spic");
					temp.strPT = j.getString("pt");
					
					temp.strClickDetailUrl = j.getString("details");

				}
				
			}
			catch (JSONException e)
			{
				Log.d("AndroidTest", "exception occured ");
				e.printStackTrace();
			}
			// The size check keeps a sixth top entry out of the banner, though it still appears in
			// the main list.
			if ("top".equals(temp.strPT) && mGameInfoBigList.size() < 5)
			{
				mGameInfoBigList.add(temp);
			}
			else if ("mid".equals(temp.strPT))
			{
				mGameInfoMidList.add(temp);
			}
			mGameInfoNorList.add(temp);
			
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("gameIcon", temp.strIconUrl);
			map.put("name", temp.strGameName);
			map.put("introduce", temp.strGameIntroduce);
			map.put("play", R.drawable.play_normal);
			// gameurl and details are not bound to any view by the adapter; they travel with the
			// row data only.
			map.put("gameurl", temp.strGameUrl);
			map.put("details", temp.strClickDetailUrl);
			mGameList.add(map);

		}

		Log.d("AndroidTest", "gameLis count is " + mGameList.size());
		Log.d("AndroidTest", "gameBig count is " + mGameInfoBigList.size());
		Log.d("AndroidTest", "gameMid count is " + mGameInfoMidList.size());

		Log.d("AndroidTest", " big is  ------------------------" + mGameInfoBigList.size());
		Log.d("AndroidTest", " mid is  ------------------------" + mGameInfoMidList.size());
 
	}


	/**
	 * Ends the loading phase by cancelling the 20-second timeout and closing the dialog. Both
	 * fields are nulled, so a second call does nothing.
	 */
	final void notifyDataIsOK()
	{
		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}

		if (mPD != null)
		{
			mPD.dismiss();
			mPD = null;
		}
	}
	
	/**
	 * Must run after JSONNewGameAnalysis, since every section reads the lists it fills. Passing
	 * false lets updateNorGame create the adapter.
	 */
	final void updateUI()
	{
		updateBigGame();
		
		updateMidGame();
		
		updateNorGame(false);
	}
	private void updateBigGame()
	{

		// The five dots are fixed in the layout, and the parser's cap of five banner games keeps
		// index i within them.
		dots = new ArrayList<View>(); 

		dots.add(mView.findViewById(R.id.v_dot0));
		dots.add(mView.findViewById(R.id.v_dot1));
		dots.add(mView.findViewById(R.id.v_dot2));
		dots.add(mView.findViewById(R.id.v_dot3));
		dots.add(mView.findViewById(R.id.v_dot4));

		for(int i =0;i<mGameInfoBigList.size();i++)
		{
			ImageView gameIv = new ImageView(getActivity());
			dots.get(i).setVisibility(View.VISIBLE);
			// The listener captures i, so a click opens the banner game at that position in
			// mGameInfoBigList.
			gameIv.setOnClickListener(new H5FragmentBigGameClickListener(this, i));
				mImageLoader.DisplayImage(mGameInfoBigList.get(i).strBigPicUrl, gameIv, false);

			gameIv.setScaleType(ImageView.ScaleType.CENTER_CROP);

			imageViews.add(gameIv);

		}
		
		// MyAdapter reports no pages while imageViews is empty, so a catalogue without top games
		// leaves the pager blank.
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());

	}
	
	private void updateMidGame()
	{

		hListViewAdapter = new HorizontalListViewAdapter(this.getActivity(), mGameInfoMidList);
		mGridView.setAdapter(hListViewAdapter);

		int itemWidth = Utils.dip2px(this.getActivity(),150.0F);

		// Sizes the grid to hold every mid game in one row, each column taking dip2px(150) plus
		// dip2px(12). With 4 games the width is 4 × (dip2px(150) + dip2px(12)) plus left and right
		// padding.
		int gridviewWith = mGameInfoMidList.size() * (itemWidth + Utils.dip2px(this.getActivity(),GRIDVIEWITEMSPACE*2)) + mGridView.getPaddingLeft() + mGridView.getPaddingRight();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWith, LinearLayout.LayoutParams.WRAP_CONTENT);
		mGridView.setLayoutParams(params);

		mGridView.setColumnWidth(itemWidth + Utils.dip2px(this.getActivity(),GRIDVIEWITEMSPACE));
		mGridView.setHorizontalSpacing(GRIDVIEWITEMSPACE);
		mGridView.setStretchMode(GridView.NO_STRETCH);
		// One column per game keeps all items in a single row instead of wrapping.
		mGridView.setNumColumns(mGameInfoMidList.size());
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				String strGameName = mGameInfoMidList.get(arg2).strGameName;
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				Date gameTime = new Date();
				String strTime = formatter.format(gameTime);
				String strlogoUri = mGameInfoMidList.get(arg2).strIconUrl;
				String strClickDetailUlr = mGameInfoMidList.get(arg2).strClickDetailUrl;

				try
				{
					StatService.startStatService(H5Fragment.this.getActivity(), Launch.strMtaId, "2.1.0");
				}
				catch (MtaSDkException mtaer)
				{
					Log.e("AndroidTest", "MTA start failed -----------------------");
				}
				// Each tap starts the stats service again before tracking viewGame with the game
				// name, and a start failure is only logged.
				StatService.trackCustomEvent(H5Fragment.this.getActivity(), "viewGame", mGameInfoMidList.get(arg2).strGameName);

				Intent it = new Intent(H5Fragment.this.getActivity(), GameActivity.class);

				// GameActivity receives the details URL under the "Url" key, the same key every
				// click path here uses.
				it.putExtra("Url",strClickDetailUlr);
				H5Fragment.this.getActivity().startActivity(it);

		    }

		});

		mGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				View currentSelectView = mGridView.getSelectedView();
				// The selected position is stored in the adapter, and the grid is refreshed only
				// when a selected view exists.
				hListViewAdapter.setSelectQuipMentPosition(arg2);
				if(currentSelectView!=null){
					hListViewAdapter.notifyDataSetChanged(mGridView);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}


		});

	}

	/**
	 * bAdIsOK is true only when called from the ad callback. Before updateUI has built the
	 * adapter, that call is dropped; nothing is lost because the adapter is later built over the
	 * same mAdList. Once the adapter exists, any call just asks it to redraw.
	 */
	final void updateNorGame(boolean bAdIsOK)
	{
			Log.i("AndroidTest", "go in to adapter");
			if (adapter == null && bAdIsOK)
			{
				return;
			}
			else if (adapter == null)
			{
				// The adapter holds mGameList and mAdList by reference, so later additions show up
				// on notifyDataSetChanged.
				adapter = new MySimpleAdapter(this.getActivity(), mGameList,mAdList,
						R.layout.game_list_item,
						new String[] { "gameIcon", "name", "introduce", "play" },
						new int[] { R.id.iv_gamepic, R.id.tx_gamename,
						R.id.tx_introduce, R.id.tx_play });
				listView.setAdapter(adapter);
			}
			else
			{
				adapter.notifyDataSetChanged();
			}
	}
	
	private void startWaitingDlg()
	{
		// The user cannot dismiss the dialog; only notifyDataIsOK closes it.
		mPD = new ProgressDialog(this.getActivity());

		mPD.setTitle("");
		mPD.setMessage(getString(R.string.message_loading));
		mPD.setCancelable(false);
		mPD.setCanceledOnTouchOutside(false);
		mPD.show();

		// mTimer must exist before setTimerTask, which schedules on it.
		mTimer = new Timer();
		setTimerTask();

	}

	
	final void getFbNativeAd()
	{

		// Loads the bottom banner ad: onAdLoaded fills the views and onError shows a toast.
		mCurrentNativeAd = new NativeAd(getActivity(), Launch.strFBBottomNativeId);
		mCurrentNativeAd.setAdListener(this);
		mCurrentNativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
		
	}
	
	

	/**
	 * The request is sent before the dialog opens, and the reply comes back as an
	 * HTTPREQUESTINFORET message to handler.
	 */
	private void startGetInfo()
	{
		getNewGameInfo();
		startWaitingDlg();
	}

	private void getNewGameInfo()
	{
		// NetworkHelper is given the handler and the what code so that the reply reaches
		// H5FragmentHandler.
		NetworkHelper.httpRequestGetThread("https://games-api.example/api/api.php", HTTPREQUESTINFORET, handler);
	}

	private void setTimerTask()
	{
		// Fires once after 20000 ms unless notifyDataIsOK cancels the timer first.
		mTimer.schedule(new H5FragmentTimeoutTask(this), 20000);
	}
	
	private ProgressDialog mPD = null;
	private Timer mTimer = null;
	private ImageView ivHistory = null;
	private ImageView ivAllGame = null;
	private TextView tvMore = null;
	private NoScrollListView listView = null;
	MySimpleAdapter adapter = null;
	private List<Map<String, Object>> mGameList;
	private List<Map<String, Object>> list = null;
	private View mView = null;
	ViewPager viewPager;
	public HorizontalScrollView hScrollView;  

	/**
	 * Banner pages, appended in updateBigGame and cycled in order by MyAdapter.
	 */
	List<ImageView> imageViews;
	List<View> dots;
	/**
	 * Target page for the next automatic slide, written by ScrollTask and read by the Handler's
	 * 1102 case.
	 */
	int currentItem = 0;
	public GridView mGridView;
	public HorizontalListViewAdapter hListViewAdapter;
	private ScheduledExecutorService scheduledExecutorService; 

	private final int GRIDVIEWITEMWIDTH = 320;
	private final int GRIDVIEWITEMSPACE = 6;
	
	/**
	 * Last page selected, kept by MyPageChangeListener so the auto slide continues from a page the
	 * user swiped to.
	 */
	int nSlideIndex = 0;
	
	/**
	 * Holds every parsed game in the same order as mGameList, so one list row index works for
	 * both.
	 */
	public ArrayList<GameEntity> mGameInfoNorList = new ArrayList<GameEntity>();
	public ArrayList<GameEntity> mGameInfoBigList = new ArrayList<GameEntity>();
	public ArrayList<GameEntity> mGameInfoMidList = new ArrayList<GameEntity>();
	/**
	 * Shared with MySimpleAdapter and filled by H5FragmentAdListener.
	 */
	public ArrayList<AdEntity> mAdList = new ArrayList<AdEntity>();
	/**
	 * Set both by the raw ad callback and by onAdsLoaded.
	 */
	boolean bIsAdOk = false;
	ImageLoader mImageLoader;

	private NativeAd mCurrentNativeAd;
	private AdChoicesView adChoicesView;
	private TextView tvFBTitle;
	
	private ImageView ivAdImage;
	private TextView txAdTitle;
	private TextView txAdContent;
	private TextView txAdAction;
	private ImageView ivAdClose;
	RelativeLayout rlAdView = null;
	private NativeAdsManager listNativeAdsManager;
	/**
	 * Child views that registerViewForInteraction makes clickable for the bottom ad.
	 */
	private List<View> mlAdView = new ArrayList<View>();
	/**
	 * True only after onAdLoaded has filled the banner views; onResume reads it.
	 */
	private boolean bIsFbBannerOK = false;
	private TextView tvFBTitle01;
	private class MyAdapter extends PagerAdapter
	{

		@Override
		public int getCount()
		{
			// endless paging over the banner images
			return imageViews.isEmpty() ? 0 : Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}

		/**
		 * The same ImageView serves every page whose index has the same remainder, so removal and
		 * addition both use position modulo the list size.
		 */
		@Override
		public void destroyItem(View container, int position, Object object)
		{

			((ViewPager) container).removeView(imageViews.get(position % imageViews.size()));
		}

		/**
		 * With 3 banner images, page 7 shows image 7 % 3 = 1. The view itself is returned as the
		 * key that isViewFromObject compares.
		 */
		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView(imageViews.get(position % imageViews.size()));
			return imageViews.get(position % imageViews.size());
		}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener
	{

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageSelected(int arg0)
		{
			// All dots are reset to gray, then the dot for this page's image turns green, so page
			// 7 with 3 banner games lights dot 1.
			for(int i=0;i<dots.size();i++)
			{
				dots.get(i).setBackgroundResource(R.drawable.point_gray_circle);
			}
			// Stored so ScrollTask slides to the page after this one, including after a manual
			// swipe.
			nSlideIndex = arg0;
			dots.get(arg0 % mGameInfoBigList.size()).setBackgroundResource(R.drawable.point_green_circle);
		}

	}
	/**
	 * A SimpleAdapter over the game maps with ad rows from adsList spliced in: row type 1 is a
	 * game and type 2 is an ad.
	 */
	public class MySimpleAdapter extends SimpleAdapter{
         private List<AdEntity> adsList =null;
         /**
          * Caches the ad row's views in the view's tag so recycled rows skip findViewById.
          */
         class adholder{
                    TextView title;
                    TextView content ;
                    ImageView logo ;
         };
         
         public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data,
                             List<AdEntity> adsData,int resource, String[] from,
                             int[] to) {
                   super(context, data, resource, from, to);
                   adsList= adsData ;
         }

         @Override
         public int getViewTypeCount() {
                   return 3;
         }

         @Override
         public int getCount() {
                   // one ad row after every four games, so every game still gets a row
                   int count = super.getCount();
                   // With 8 games and ads present there are 8 + 8/4 = 10 rows, with ads at rows 4
                   // and 9.
                   return adsList != null && adsList.size() != 0 ? count + count / 4 : count;
         }
         
         @Override
         public int getItemViewType(int position) {
                   // every fifth row shows an ad once ads are available
                   if(adsList != null && adsList.size() != 0 && (position+1)% 5 == 0){
                             
                             return 2;
                   }
                   return 1;
         }
         

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int position_fix = 0;
			if (adsList != null && adsList.size() != 0)
			{
				// Counts the ad rows above this position: row 6 gives (6+1)/5 = 1, so it shows
				// game 5.
				position_fix = (position+1)/5 ;
			}
			int type = getItemViewType(position);
			View v = null;
			if(type == 1 ){                     
				              
					v=super.getView(position-position_fix, convertView, parent);

			}else if(type == 2){
					Log.i("AndroidTest", "go in to adapter111");
					// Ads rotate through adsList: row 4 uses ad 0, row 9 uses ad 1, and the index
					// wraps once the ads run out.
					AdEntity ad = adsList.get((position-1)/5 % adsList.size());
					// A recycled convertView of type 2 is always an ad row, because ListView
					// recycles per view type, so its tag holds an adholder.
					if(convertView == null){
							LayoutInflater inflater=LayoutInflater.from(getActivity());
							adholder holder = new adholder();
							// Devices below API 15 get a different layout with its own view ids.
							if (android.os.Build.VERSION.SDK_INT >= 15) 
							{
								v = inflater.inflate(R.layout.adsdk_listview_item, null);
								holder.title = (TextView) v.findViewById(R.id.tx_gamename);
								holder.content = (TextView) v.findViewById(R.id.tx_introduce);
								holder.logo = (ImageView) v.findViewById(R.id.iv_gamepic);
							}
							else
							{
								v = inflater.inflate(R.layout.adsdk_minlistview_item, null);
								holder.title = (TextView) v.findViewById(R.id.tx_gamename1);
								holder.content = (TextView) v.findViewById(R.id.tx_introduce1);
								holder.logo = (ImageView) v.findViewById(R.id.iv_gamepic1);
							}
							v.setTag(holder);
					}
					else
					{
							v = convertView;
					}
					
					adholder holder = (adholder)v.getTag();
					holder.title.setText(ad.strTitle);
					mImageLoader.DisplayImage(ad.strIconUrl, holder.logo, false);
					holder.content.setText(ad.strDescription);

		}
		return v;
         };
	};
	
	/**
	 * Runs on the executor thread every two seconds; it computes the next page from nSlideIndex
	 * and leaves the view change to the Handler.
	 */
	private class ScrollTask implements Runnable{         
        public void run() {    
            synchronized (viewPager) {  
            	// advance the banner on the UI thread
            	currentItem = nSlideIndex + 1;
            	handler.sendEmptyMessage(1102);
            }  
  
        }  
    }
	/**
	 * Created with the fragment and bound to the Looper of the thread that constructs it. It
	 * receives the HTTP reply, the auto-slide ticks and the timeout message.
	 */
	Handler handler = new H5FragmentHandler(this);


	/**
	 * Completion callback of the NativeAdsManager from getFBAd. It only logs the count and sets
	 * bIsAdOk; the manager's ads are not placed in the list here.
	 */
	@Override
	public void onAdsLoaded() {

		Log.d("AndroidTest", "--------num is "+listNativeAdsManager.getUniqueNativeAdCount());
		Log.e("AndroidTest","-----------fb is ok");
		bIsAdOk = true;
		
	    
	}

	/**
	 * A load failure of the NativeAdsManager is shown as a toast only.
	 */
	@Override
	public void onAdError(AdError e) {

		Toast.makeText(getActivity(), "Native ads manager failed to load: " + e.getErrorMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(Ad ad, AdError error) {
		 Toast.makeText(getActivity(), "Ad failed to load: " + error.getErrorMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAdClicked(Ad ad) {
		 Toast.makeText(getActivity(), "Ad Clicked", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAdLoaded(Ad ad) {
		Log.e("AndroidTest", "--------111----------------------------");
		// Ignores callbacks for any ad other than the one most recently requested.
		if (mCurrentNativeAd == null || mCurrentNativeAd != ad) {
		      return;
		}
		 if (ad == null) {
		      return;
		 }
		 
		 // Drops the previous click registration before re-registering. The ready flag stays false
		 // while the views are being refilled.
		 mCurrentNativeAd.unregisterView();
		 bIsFbBannerOK = false;
		 // The AdChoicesView is created once and placed as the banner's first child.
		 if (adChoicesView == null)
		 {
			 adChoicesView = new AdChoicesView(getActivity(), mCurrentNativeAd, true);
			 rlAdView.addView(adChoicesView, 0);
		 }
		 NativeAd.downloadAndDisplayImage(mCurrentNativeAd.getAdIcon(), ivAdImage);
		 txAdTitle.setText(mCurrentNativeAd.getAdTitle());
		 txAdContent.setText(mCurrentNativeAd.getAdBody());
		 txAdAction.setText(mCurrentNativeAd.getAdCallToAction());

		 // Only the title, body and action views collected in mlAdView react to clicks. Visibility
		 // is not changed here; onResume decides it.
		 mCurrentNativeAd.registerViewForInteraction(rlAdView, mlAdView);
		 bIsFbBannerOK = true;
	}

	private void inflateFbAdView(NativeAd nativeAd)
	{
	}

	
	/**
	 * Binds the bottom banner views through mView, so mView must already be set, then starts the
	 * banner ad request.
	 */
	private void initNativeAdUI() {

		rlAdView = (RelativeLayout)mView.findViewById(R.id.fb_ad_view);

		ivAdImage = (ImageView)mView.findViewById(R.id.iv_fb_appIcon);
		
		txAdTitle = (TextView)mView.findViewById(R.id.tx_fb_title);
		txAdContent = (TextView)mView.findViewById(R.id.tx_fb_introduce);
		txAdAction = (TextView)mView.findViewById(R.id.tx_fb_install);
		ivAdClose = (ImageView)mView.findViewById(R.id.iv_fb_close);

		mlAdView.clear();
		mlAdView.add(txAdTitle);
		mlAdView.add(txAdContent);
		mlAdView.add(txAdAction);
		
		ivAdClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Closing only hides the banner, and the next onResume shows it again if both
				// conditions still hold.
				rlAdView.setVisibility(View.GONE);
				
			}
		});

		getFbNativeAd();
		
	}


	@Override
	public void onResume()
	{
		super.onResume();
		// The banner shows only when the ad is filled and bIsPlayedGame is set; otherwise it is
		// hidden.
		if (bIsFbBannerOK && bIsPlayedGame)
		{
			rlAdView.setVisibility(View.VISIBLE);
		}
		else
		{
			// The null check skips hiding when the banner view has not been bound.
			if (rlAdView != null)
			{
				rlAdView.setVisibility(View.GONE);
			}
		}
	}

	private void getFBAd()
	{
		Log.e("AndroidTest", "getFB  ------------------------------");
		// Asks for up to 5 ads for the list, with this fragment as the listener.
		listNativeAdsManager = new NativeAdsManager(getActivity(), Launch.strFBItemNativeId, 5);
		listNativeAdsManager.setListener(this);
		listNativeAdsManager.loadAds();
	}

	/**
	 * The listener passed to a_2.a in onCreateView.
	 */
	e listener = new H5FragmentAdListener(this);


}
