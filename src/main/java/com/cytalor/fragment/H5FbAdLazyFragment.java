/*
 * Runs the game list page: a carousel of up to five "top" games, a horizontal strip of "mid"
 * games, a vertical list of all games with ad rows spaced among them, and a bottom native ad
 * banner. While bIsDataOk holds, loadData is reached from onResume or setUserVisibleHint and
 * starts the bottom ad, the list-ad batch and the HTTP request for games, behind a blocking dialog
 * with a 20 s timeout. All results reach the UI through handler. Case 1101 parses the JSON, then
 * 1500 ms later case 0x0fff merges games and ads into mTotalDataList and rebuilds the three views.
 * Case 1201 ends the wait, and case 1102 advances the carousel. onStart and onStop own the scroll
 * executor, the timer and the dialog, and the static fields are shared by every instance.
 */
package com.cytalor.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.cytalor.cache.ImageLoader;
import com.cytalor.data.DataEntity;
import com.cytalor.data.GameEntity;
import com.cytalor.database.GameDBHelper;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import nativesdk.ad.adsdk.a_2;
import nativesdk.ad.adsdk.app.e;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *游戏列表
 **/

public class H5FbAdLazyFragment extends Fragment implements  View.OnClickListener,AdListener,NativeAdsManager.Listener {
    /**
     * Opened writable in onCreateView; nothing in this class reads or closes it.
     */
    GameDBHelper mGdb;
    private SQLiteDatabase mDB;
    ProgressDialog mPD;
    /**
     * Built per view. Carousel pages and list icons both load through it, so they share one memory
     * cache.
     */
    ImageLoader mImageLoader;
    /**
     * The carousel's pages. updateBigGame refills it, while MyAdapter and ScrollTask read its size
     * as the page count.
     */
    List<ImageView> imageViews ;
    /**
     * Built anew by each updateBigGame from the five dot views in mView.
     */
    List<View> dots;
    int nSlideIndex;
    /**
     * 当前轮播页
     */
    int currentItem = 0;
    /**
     * 滚动图片容器
     */
    ViewPager viewPager;
    private  final int GRIDVIEWITEMWIDTH = 320;
    /**
     * updateMidGame uses this value twice: converted from dp for the column width, and passed
     * directly as pixels to setHorizontalSpacing.
     */
    private final int GRIDVIEWITEMSPACE = 6;
    public HorizontalListViewAdapter hListViewAdapter;// 构建数据源适配器
    public HorizontalScrollView hScrollView;// 定义滚动视图
    public GridView mGridView;// 创建数据容器为网格视图
    /**
     * view root
     */
    private View mView;
    private ImageView ivHistory;
    private TextView tvMore;
    private ImageView ivAllGame;           //进入全部
    private NoScrollListView listView;
    RelativeLayout rlEmpty;

    /**
     * Created once, by the first updateNewGameList that has data, over mTotalDataList. Later
     * updates only notify it, so mTotalDataList must stay the same list object.
     */
    MySimpleAdapter adapter = null;
    /**
     * initNativeAdUI points this at the bottom banner layout; onResume shows or hides it, and
     * onAdLoaded registers the ad on it.
     */
    RelativeLayout rlAdView = null;
    private ImageView ivAdImage;
    private TextView txAdTitle;
    private TextView tvFBTitle;
    private TextView tvFBTitle01;
    private TextView txAdContent;
    private TextView txAdAction;
    private ImageView ivAdClose;
    /**
     * The title, body and call-to-action views that registerViewForInteraction makes clickable.
     * initNativeAdUI rebuilds the list on each view creation.
     */
    private List<View> mlAdView = new ArrayList<View>();

    /**
     * 所有游戏信息包括big，mid，nor的游戏
     */
    public ArrayList<GameEntity> mGameInfoNorList = new ArrayList<GameEntity>();

    /**
     * big游戏信息
     */
    public ArrayList<GameEntity> mGameInfoBigList = new ArrayList<GameEntity>();

    /**
     * mid游戏信息
     */
    public ArrayList<GameEntity> mGameInfoMidList = new ArrayList<GameEntity>();

    /**
     * fb ad信息
     */
    private NativeAdsManager listNativeAdsManager;
    private boolean bIsAdOk = false;

    /**
     * 等待数据超时计时器
     */
    private Timer mTimer;

    /**
     * Static, and overwritten in onCreateView, so it always points at the most recently created
     * instance.
     */
    public static H5FbAdLazyFragment mLF;
    private boolean init;

    /**
     * 游戏结束，返回列表标识
     */
    public static boolean bIsPlayedGame = false;
    /**
     * Static, so the flag is shared by every instance; beginPlayGame sets it and the next onResume
     * clears it through EndPlayGame.
     */
    public static boolean bIsPlayingGame = false;

    /**
     * Must stay above zero: MergeGameAndAdvertise divides and takes remainders by it.
     */
    public static int AD_INTERVAL = 5;

    /**
     * Builds the view and wires its listeners, but loads no data; loading starts from onResume or
     * setUserVisibleHint once the view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        mView = view;
        // Published before any view lookup, so the static reference is set even if a later step in
        // this method throws.
        mLF = this;
        //init fb native ad
        initNativeAdUI();
        // Nothing in this class reads this flag; loadData clears it again.
        init = true;

        try {
            // A failed start is only logged, and the launch event below is still sent.
            StatService.startStatService(getActivity(), Launch.strMtaId, "2.1.0");
        } catch (MtaSDkException e) {
            Log.e("AndroidTest", "MTA start failed -----------------------");
            // MTA初始化失败
        }

        // A "launch" event tagged with Launch.strSource goes out every time the view is created,
        // not once per app start.
        Properties prop = new Properties();
        prop.setProperty("source",Launch.strSource);
        StatService.trackCustomKVEvent(getActivity(), "launch", prop);

        a_2.a(getActivity(),Launch.strAPXId, "", 5,1,"google",listener);
        mGdb = new GameDBHelper(getActivity());
        // The database handle lives as long as the fragment; a failure to open it throws here and
        // the view is never returned.
        mDB = mGdb.getWritableDatabase();

        // Built here because its FileCache needs the activity as context, and getActivity returns
        // null before the fragment is attached.
        mImageLoader = new ImageLoader(getActivity());
        imageViews = new ArrayList<ImageView>();
        rlEmpty = (RelativeLayout)view.findViewById(R.id.view_empty);
        tvFBTitle = (TextView)view.findViewById(R.id.tx_fb_title);
        ivHistory = (ImageView)view.findViewById(R.id.btn_mylist);
        ivHistory.setOnClickListener(this);
        tvMore = (TextView)view.findViewById(R.id.tx_more);
        tvMore.setOnClickListener(this);
        ivAllGame = (ImageView)view.findViewById(R.id.btn_gamelist);
        ivAllGame.setOnClickListener(this);
        viewPager = (ViewPager)view.findViewById(R.id.vp);
        hScrollView = (HorizontalScrollView)view.findViewById(R.id.scrollView);
        mGridView = (GridView)view.findViewById(R.id.gridView);

        listView = (NoScrollListView)view.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only ad rows report type 2, and they open nothing. Any other row must carry a
                // game entity in ge.
                int nAdCount = adapter.getItemViewType(i);
                if (nAdCount == 2) {
                    Log.i("AndroidTest", "2222-----222");
                } else {
                    try {
                        StatService.startStatService(getActivity(), Launch.strMtaId, "2.1.0");
                    } catch (MtaSDkException e) {
                        Log.e("AndroidTest", "MTA start failed -----------------------");
                        // MTA初始化失败
                    }
                    Properties prop = new Properties();
                    // Position i indexes mTotalDataList, the list the adapter was built on, so
                    // rows and data stay aligned only while that field holds the same list.
                    prop.setProperty("clickItem",mTotalDataList.get(i).ge.strGameId);
                    StatService.trackCustomKVEvent(getActivity(), "viewGame", prop);
                    Intent intent = new Intent(getActivity(), GameActivity.class);
                    // This path opens the bare detail URL and does not call beginPlayGame, so no
                    // playtime event is opened for these clicks.
                    intent.putExtra("Url",mTotalDataList.get(i).ge.strClickDetailUrl);
                    intent.putExtra("Source","fragment");
                    getActivity().startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * Only onPageSelected changes state; scroll offsets and scroll-state changes are ignored apart
     * from a log line.
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            Log.e("AndroidTest", "on Page scroll -----");

        }

        @Override
        public void onPageSelected(int pos) {
            // Records the page the user landed on so the auto-scroll continues from there.
            currentItem = pos;

        }

    }


    /**
     * big游戏图片轮播
     **/
    private class MyAdapter extends PagerAdapter {

        /**
         * The page count is read from imageViews when the pager asks. updateBigGame installs a new
         * adapter after refilling the list instead of notifying this one.
         */
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the ImageViews themselves, so identity is the match.
            return arg0 == arg1;
        }

        /**
         * The page view leaves the pager but stays in imageViews, so instantiateItem can add the
         * same view again later.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            (container).removeView((View) object);
        }

        /**
         * Pages reuse the ImageViews that updateBigGame created; no view is made here.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(imageViews.get(position));
            // Returns the view itself as the page key, matching isViewFromObject.
            return imageViews.get(position);
        }
    }

    /**
     * The settings item is consumed without any action; every other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Created in each onStart and shut down in onStop, so onStop relies on onStart having run
     * first.
     */
    private ScheduledExecutorService scheduledExecutorService;

    @Override

    public void onStart() {
        Log.i("AndroidTest", "-----onStart csroll----");
        // A shut-down executor cannot take new tasks, so every onStart needs a fresh one. The
        // first run comes 3 s after start, then every 3 s.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 每隔三秒钟切换一张图片

        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 3,
                TimeUnit.SECONDS);
        super.onStart();
    }

    private class ScrollTask implements Runnable {

        public void run() {
            // Runs on the executor thread, so it only advances the index and posts to the UI
            // handler, whose message has what 1102. Until the images are in it skips the turn.
            if (imageViews.isEmpty()) return;
            // The index wraps to the first page after the last one: with 5 pages, 4 becomes (4 +
            // 1) % 5 = 0.
            currentItem = (currentItem + 1) % imageViews.size();
            // obtainMessage binds the message to handler, so sendToTarget delivers it to case
            // 1102, which moves the pager.
            handler.obtainMessage(1102).sendToTarget();

        }

    }

    @Override

    public void onStop() {

        Log.e("AndroidTest", "on stop timer is shutdown ");
        // Stops the auto-scroll; onStart builds a new one.
        scheduledExecutorService.shutdown();
        super.onStop();
        // Cancelling here means the 20 s timeout never fires after the fragment stops.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // A cleared mPD lets a later startWaitingDlg build a new dialog instead of returning
        // early.
        if (mPD != null) {
            mPD.dismiss();
            mPD = null;
        }
    }

    /**
     * Registered on three views in onCreateView; any other id falls through and does nothing.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btn_mylist) {
            startActivity(new Intent(getActivity(), HistoryActivity.class));
        } else if (v.getId() == R.id.btn_gamelist || v.getId() == R.id.tx_more) {
            startActivity(new Intent(getActivity(), GroupActivity.class));
        }
    }

    /**
     * The request goes out first and the dialog with its timeout second. Both the reply (1101) and
     * the timeout (1201) come back through handler.
     */
    final void startGetInfo() {
        getNewGameInfo();            //获取最新游戏信息
        startWaitingDlg();     //启动等待对话框

    }



    /**
     * 获取最新游戏信息
     **/
    private void getNewGameInfo() {
        // The response comes back to the handler as what 1101.
        NetworkHelper.httpRequestGetThread("https://games.example/api/api.php", 1101, handler);
    }

    /**
     * 启动等待对话框
     **/
    private void startWaitingDlg() {
        // A dialog already up, with its timer, waits for this request too.
        if (mPD != null) return;
        mPD = new ProgressDialog(getActivity());
        mPD.setTitle("");
        mPD.setMessage(getString(R.string.message_loading));
        // The dialog can only be closed by the code: by the handler on timeout or on data, or in
        // onStop.
        mPD.setCancelable(false);
        mPD.setCanceledOnTouchOutside(false);
        mPD.show();

        // A Timer starts its own thread; onStop and notifyDataIsOK cancel it.
        mTimer = new Timer();
        setTimerTask();
    }

    /**
     * Needs mTimer to be non-null, so its one caller, startWaitingDlg, calls it right after
     * creating the timer.
     */
    private void setTimerTask() {

        // After 20000 ms with no data the handler gets 1201 and hides the dialog.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread does not touch views; it only hands 1201 to handler.
                Message message = new Message();
                message.what = 1201;        //调用数据源超时，没有得到数据
                handler.sendMessage(message);                //向UI线程发送消息
            }
        }, 20000);
    }

    /**
     * 处理新增游戏列表数据 **/
    // 最新游戏列表
    protected void JSONNewGameAnalysis(String data) {
        // Reads a JSON object in which every key holds one game. Each game becomes an entity in
        // mGameInfoNorList and a type-0 row in mGameList, and "top" or "mid" games also go to the
        // big or mid list. The 1101 case calls it and catches whatever it throws.
        Iterator it = null;
        JSONObject obj = null;
        int i = 0;
        try {

            // Trims first so surrounding whitespace in the body does not break parsing.
            obj = new JSONObject(data.trim());
            it = obj.keys();
            // A parsed answer replaces what an earlier one left.
            mGameInfoNorList.clear();
            mGameInfoBigList.clear();
            mGameInfoMidList.clear();
            // mGameList is cleared too, so the merge that follows sees only this answer's games.
            mGameList.clear();

        } catch (JSONException e) {
            e.printStackTrace();

            Log.e("AndroidTest", "e is " + e.toString());
        }

        // Every key yields an entry, whether its value parsed or not.
        while (it.hasNext()) {
            // Each key gets a fresh entity, so no two rows share one.
            GameEntity ge = new GameEntity();

            i++;
            String id = (String) it.next();

            JSONObject ob = null;
            try {
                // Values that are not objects leave the entity at its defaults but still add it
                // below.
                if (obj.get(id) instanceof JSONObject) {

                    ob = (JSONObject) obj.get(id);
                    ge.strGameType = ob.getString("type");
                    ge.strGameName = ob.getString("name");
                    ge.strGameIntroduce = ob.getString("desc");
                    ge.strGameUrl = ob.getString("url");
                    ge.strIconUrl = ob.getString("icon");
                    ge.strBigPicUrl = ob.getString("bpic");
                    ge.strMidPicUrl = ob.getString("spic");
                    ge.strPT = ob.getString("pt");
                    ge.strClickDetailUrl = ob.getString("details");
                    ge.strGameId = ob.getString("id");
                }

            } catch (JSONException eg) {
                // A missing key stops filling at that field. Fields read before it keep their
                // values, and the entry is still added.
                Log.d("AndroidTest", "exception occured ");
                eg.printStackTrace();
            }


            // At most five "top" games reach the carousel, one per page dot. Extra "top" games go
            // only to the full lists; "mid" has no cap.
            if (ge.strPT.equals("top") && mGameInfoBigList.size() < 5) {
                mGameInfoBigList.add(ge);
            } else if (ge.strPT.equals("mid")) {
                mGameInfoMidList.add(ge);
            }

            // Every entry lands here and in mGameList whatever its pt, so big and mid games also
            // appear in the vertical list.
            mGameInfoNorList.add(ge);

            DataEntity de = new DataEntity();
            // Type 0 marks a game row for the list adapter.
            de.nDataType = 0;    // 0为游戏
            de.ge = ge;
            mGameList.add(de);
        }

        Log.d("AndroidTest","gameLis count is " + mGameList.size());
        Log.d("AndroidTest","gameBig count is " + mGameInfoBigList.size());
        Log.d("AndroidTest","gameMid count is " + mGameInfoMidList.size());
        Log.d("AndroidTest"," big is  ------------------------" + mGameInfoBigList.size());
        Log.d("AndroidTest"," mid is  ------------------------" + mGameInfoMidList.size());
    }


    /**
     * 通知该页面数据获取完毕
     **/
    final void notifyDataIsOK() {
        // Data has arrived, so the 20 s timeout must not also fire and show the empty view.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 0x0fff;
                handler.sendMessage(msg);
            }
        };
        // A one-shot Timer separate from mTimer. onStop does not cancel it, so the 0x0fff message
        // is still sent if the fragment stops within the 1500 ms.
        Timer timer = new Timer();
        // The merge and UI update run 1500 ms later on the UI thread through the handler (what
        // 0x0fff).
        timer.schedule(timerTask, 1500);
        return;
    }

    /**
     * update all view
     **/
    final void updateUI() {
        // Called only from the 0x0fff case, after MergeGameAndAdvertise, so each view is built
        // from freshly filled lists: the carousel first, then the mid strip, then the vertical
        // list.
        updateBigGame();
        updateMidGame();
        updateNewGameList();
    }

    /**
     * Rebuilds the carousel from mGameInfoBigList. Each game gets a new ImageView with its own
     * click handler and image load, and then a new adapter and page listener are installed.
     */
    private void updateBigGame() {
        // Five dots, matching the cap of five big games; only as many as there are games become
        // visible.
        dots = new ArrayList<View>();
        dots.add(mView.findViewById(R.id.v_dot0));
        dots.add(mView.findViewById(R.id.v_dot1));
        dots.add(mView.findViewById(R.id.v_dot2));
        dots.add(mView.findViewById(R.id.v_dot3));
        dots.add(mView.findViewById(R.id.v_dot4));

        // Cleared before the refill so that a second parse does not add pages after the old ones.
        imageViews.clear();
        int nBigSize = mGameInfoBigList.size();
        // dots.get(i) relies on nBigSize being at most 5, which the parser's cap keeps.
        for (int i =0; i < nBigSize; i++){
            ImageView view = new ImageView(getActivity());
            // Dot i goes with page i: with 3 big games, dots 0–2 become visible.
            dots.get(i).setVisibility(View.VISIBLE);
            // A final copy of i that the click handler indexes into mGameInfoBigList when the view
            // is clicked.
            final int pos = i;
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        StatService.startStatService(getActivity(), Launch.strMtaId, "2.1.0");
                    } catch (MtaSDkException e) {
                        Log.e("AndroidTest", "MTA start failed -----------------------");
                        // MTA初始化失败
                    }
                    Properties prop = new Properties();
                    // Carousel clicks report the game name under "bigGame", while list clicks
                    // report the game id; all of them use the "viewGame" event.
                    prop.setProperty("bigGame",mGameInfoBigList.get(pos).strGameName);
                    StatService.trackCustomKVEvent(H5FbAdLazyFragment.this.getActivity(), "viewGame", prop);

                    Intent intent = new Intent(H5FbAdLazyFragment.this.getActivity(), GameActivity.class);
                    intent.putExtra("Url",mGameInfoBigList.get(pos).strClickDetailUrl);
                    intent.putExtra("Source","fragment");
                    H5FbAdLazyFragment.this.getActivity().startActivity(intent);
                }
            });
            // The loader tags the view with the picture URL, so an image that arrives late lands
            // only if the view has not been rebound since.
            mImageLoader.DisplayImage(mGameInfoBigList.get(i).strBigPicUrl, view, false);
            view.setScaleType(ScaleType.CENTER_CROP);

            imageViews.add(view);
        }

        // A new adapter each time, so the pager reads imageViews afresh.
        viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
        // This replaces any page listener set by an earlier rebuild, so exactly one stays
        // attached.
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
        // 设置一个监听器，当ViewPager中的页面改变时调用
    }

    private void updateMidGame() {
        // A new adapter is made each time over mGameInfoMidList, the same list object that the
        // parser clears and refills.
        hListViewAdapter = new HorizontalListViewAdapter(getActivity(),mGameInfoMidList);

        mGridView.setAdapter(hListViewAdapter);
        int gridviewWidth = Utils.dip2px(getActivity(), 150.0F);
        // Width is the item count times (150 dp + 12 dp) plus padding, all in pixels from
        // Utils.dip2px. If those come to 300 px and 24 px, 4 games give 1296 px plus padding,
        // which the HorizontalScrollView then scrolls.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mGameInfoMidList.size() * (gridviewWidth + Utils.dip2px(getActivity(), 12.0F)) + mGridView.getPaddingLeft() + mGridView.getPaddingRight(), LinearLayout.LayoutParams.WRAP_CONTENT);

        mGridView.setLayoutParams(params);
        // The column is the item width plus 6 dp of spacing converted to pixels.
        mGridView.setColumnWidth(gridviewWidth + Utils.dip2px(getActivity(), GRIDVIEWITEMSPACE));
        mGridView.setHorizontalSpacing(GRIDVIEWITEMSPACE);
        // NO_STRETCH keeps every column at the set width instead of spreading the columns across
        // spare space.
        mGridView.setStretchMode(GridView.NO_STRETCH);
        // One column per game keeps every game in a single row.
        mGridView.setNumColumns(mGameInfoMidList.size());

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // 点击GridView数据

                try {
                    StatService.startStatService(getActivity(), Launch.strMtaId, "2.1.0");
                } catch (MtaSDkException e) {
                    Log.e("AndroidTest", "MTA start failed -----------------------");
                    // MTA初始化失败
                }
                Properties prop = new Properties();
                prop.setProperty("midGame",mGameInfoMidList.get(arg2).strGameName);

                StatService.trackCustomKVEvent(H5FbAdLazyFragment.this.getActivity(), "viewGame", prop);

                Intent intent = new Intent(H5FbAdLazyFragment.this.getActivity(), GameActivity.class);
                intent.putExtra("Url",mGameInfoMidList.get(arg2).strClickDetailUrl);
                intent.putExtra("Source","fragment");
                startActivity(intent);

            }

        });

        mGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selectId, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 更新数据
     **/
    final void updateNewGameList() {
        Log.i("AndroidTest", "go in to adapter");
        // An empty merged list leaves whatever the list showed before.
        if (!mTotalDataList.isEmpty()) {
            if (adapter == null) {
                // The adapter keeps a reference to mTotalDataList itself. MergeGameAndAdvertise's
                // clear-and-refill of that list therefore shows up through notifyDataSetChanged.
                adapter = new H5FbAdLazyFragment.MySimpleAdapter(getActivity(), mTotalDataList,
                        R.layout.game_list_item, new String[]{"gameIcon", "name", "introduce", "play"},
                        new int[]{R.id.iv_gamepic, R.id.tx_gamename, R.id.tx_introduce, R.id.tx_play});
                listView.setAdapter(adapter);
                // Clearing this stops IsGetData from reloading once the list has been shown.
                bIsDataOk = false;
            } else {
                Log.i("AndroidTest", "update with the latest data");
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Binds DataEntity rows to one of two layouts, a game row or a native ad row, picked per
     * position by getItemViewType.
     */
    public class MySimpleAdapter extends BaseAdapter {

        /**
         * This is the list passed to the constructor, not a copy, so changes to it appear after
         * notifyDataSetChanged.
         */
        private List<? extends DataEntity> list;

        private LayoutInflater minflater;

        /**
         * Kept on a game row through setTag, so a recycled row skips the findViewById lookups.
         */
        private class ViewHolder {
            ImageView iconView;
            TextView nameView;
            TextView introduceView;
            TextView playView;
        }

        public MySimpleAdapter(Context context,
                               List<? extends DataEntity> data, int resource, String[] from,
                               int[] to) {
            minflater = LayoutInflater.from(getActivity());
            list = data;
        }

        /**
         * Must exceed the largest value getItemViewType returns (2), even though type 1 is never
         * produced.
         */
        @Override

        public int getViewTypeCount() {
            // 三种类型
            return 3;
        }

        /**

         * 选择每一个Item的类型

         *

         * @param position

         * @return int

         */

        @Override
        public int getItemViewType(int position) {
            int type = 0;

            // nDataType 1 marks an ad and maps to type 2; every other value is a game row (0).
            type = list.get(position).nDataType == 1 ? 1 : 0;
            if (type == 1) {
                type = 2;               //此处为广告
            }

            return type;
        }


        @Override
        public int getCount() {
            return list.size();           //使用实际数据
        }


        @Override
        public Object getItem(int position) {
            return list.get(position);
        }


        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids do not follow rows when the list is rebuilt.
            return position;
        }


        /**
         * An ad row is filled only when it is first inflated and is returned unchanged when
         * recycled. A game row is inflated once and rebound on every call.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            H5FbAdLazyFragment.MySimpleAdapter.ViewHolder holder = null;
            int type = getItemViewType(position);
            // ListView only hands back a convertView of the same type, so ad and game holders
            // never mix.
            if (type == 2) {
                if (convertView == null) {
                    convertView = minflater.inflate(R.layout.layout_fb_ad_banner, null);
                    holder = new H5FbAdLazyFragment.MySimpleAdapter.ViewHolder();
                    rlAdView = (RelativeLayout)convertView.findViewById(R.id.view_ad_banner);
                    View view = rlAdView;
                    // INVISIBLE, not GONE, so an ad without a picture keeps its row height.
                    if(mTotalDataList.get(position).fdd.pic != null)
                        view.setVisibility(View.VISIBLE);
                    else{
                        view.setVisibility(View.INVISIBLE);
                    }


                    ivAdImage = (ImageView)convertView.findViewById(R.id.iv_fb_appIcon);
                    txAdTitle = (TextView)convertView.findViewById(R.id.tx_fb_title);
                    txAdContent = (TextView)convertView.findViewById(R.id.tx_fb_introduce);
                    txAdAction = (TextView)convertView.findViewById(R.id.tx_fb_install);

                    // The ad texts come from the fdd entry at this position of mTotalDataList,
                    // whose fields start as empty strings.
                    txAdTitle.setText(mTotalDataList.get(position).fdd.title);
                    txAdContent.setText(mTotalDataList.get(position).fdd.content);
                    txAdAction.setText(mTotalDataList.get(position).fdd.action);

                    convertView.setTag(holder);
                }

                return convertView;
            } else {
                if (convertView == null) {
                    convertView = minflater.inflate(R.layout.game_list_item, parent, false);
                    holder = new H5FbAdLazyFragment.MySimpleAdapter.ViewHolder();

                    holder.iconView = (ImageView) convertView.findViewById(R.id.iv_gamepic);
                    holder.nameView = (TextView) convertView.findViewById(R.id.tx_gamename);
                    holder.nameView.setText(list.get(position).ge.strGameName);

                    holder.introduceView = (TextView) convertView.findViewById(R.id.tx_introduce);
                    holder.introduceView.setText(list.get(position).ge.strGameIntroduce);

                    holder.playView = (TextView) convertView.findViewById(R.id.tx_play);
                    // One listener per inflated row. It finds its game through the position tag
                    // set on each bind, not through the position captured here.
                    holder.playView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The row the button shows now: every bind tags it anew.
                            int position = (Integer) view.getTag();
                            try {
                                StatService.startStatService(getActivity(), Launch.strMtaId, "2.1.0");
                            } catch (MtaSDkException e) {
                                Log.e("AndroidTest", "MTA start failed -----------------------");
                                // MTA初始化失败
                            }
                            Properties prop = new Properties();
                            prop.setProperty("list", list.get(position).ge.strGameId);
                            StatService.trackCustomKVEvent(getActivity(), "viewGame", prop);

                            Intent intent = new Intent(getActivity(), GameActivity.class);
                            intent.putExtra("Url",list.get(position).ge.strClickDetailUrl);
                            intent.putExtra("Source","fragment");
                            getActivity().startActivity(intent);
                        }

                    });

                    convertView.setTag(holder);
                } else {
                    // Recycled game rows reuse the holder set when they were first inflated.
                    holder = (H5FbAdLazyFragment.MySimpleAdapter.ViewHolder) convertView.getTag();
                }

                // The icon view is tagged with the URL of the row it now shows, and shows its icon.
                holder.iconView.setTag(list.get(position).ge.strIconUrl);
                // DisplayImage fills the icon from memory at once or later from a worker. On a
                // recycled row the old icon stays until the new one arrives.
                mImageLoader.DisplayImage(list.get(position).ge.strIconUrl,holder.iconView,false);
                // This is set on every bind, before the row is shown, so the play listener's cast
                // to Integer always finds a value.
                holder.playView.setTag(position);

                holder.nameView.setText(list.get(position).ge.strGameName);
                holder.introduceView.setText(list.get(position).ge.strGameIntroduce);

                return convertView;
            }
        }

    }
    /**
     * What the vertical list shows. MergeGameAndAdvertise clears and refills this same object,
     * which the adapter also holds.
     */
    public ArrayList<DataEntity> mTotalDataList = new ArrayList<DataEntity>();
    /**
     * One type-0 row per parsed game, in the order the parser met them.
     */
    public ArrayList<DataEntity> mGameList = new ArrayList<DataEntity>();
    /**
     * Ad rows that the merge spreads among the games; when it is empty the list shows games only.
     */
    public ArrayList<DataEntity> mAdList = new ArrayList<DataEntity>();

    /**
     * True until the list adapter is first created; IsGetData loads only while it holds.
     */
    private boolean bIsDataOk = true;

    private void getFBAd(){
        Log.e("AndroidTest", "getFB  ------------------------------");
        // Asks for up to 10 ads; only onAdsLoaded reports success.
        listNativeAdsManager = new NativeAdsManager(getActivity(), Launch.strFBItemNativeId, 10);
        // The fragment is its own listener, so the result comes back in onAdsLoaded or onAdError.
        listNativeAdsManager.setListener(this);
        listNativeAdsManager.loadAds();


    }

    @Override
    public void onAdsLoaded() {
        Log.d("AndroidTest", "--------num is " + listNativeAdsManager.getUniqueNativeAdCount());
        Log.e("AndroidTest", "-----------fb is ok");
        // Set only on success; onAdError leaves it false.
        bIsAdOk = true;

    }

    @Override
    public void onAdError(AdError error) {
    }


    /**
     * 广告SDK初始化回调
     */
    e listener = new e() {
        @Override
        public void onError(int erroCode) {
        }

        @Override
        public void onAlreadyReady() {
        }
    };

    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that
     * constructs the fragment. Timer and executor threads only post to it and never touch views
     * themselves.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1101: {
                try {
                    // Only HTTP 200 is parsed. Any other code leaves the dialog up until the 20 s
                    // timeout.
                    int nCode = msg.getData().getInt(NetworkHelper.BUNDLE_INT_CODE);
                    if (nCode == 200) {
                        // Parsing and notifying run together. If the parse throws, the catch below
                        // skips notifyDataIsOK, and the dialog then waits for the 20 s timeout.
                        JSONNewGameAnalysis(msg.getData().getString(NetworkHelper.BUNDLE_STR_RESULT));        //数据分析
                        notifyDataIsOK();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case 1201: {
                // The dialog may already be gone through the 0x0fff case or onStop, hence the null
                // check.
                if (mPD != null) {
                    mPD.dismiss();
                    mPD = null;
                }

                // The empty view shows only when no game entry was parsed.
                if(mGameList.size() == 0){
                    rlEmpty.setVisibility(View.VISIBLE);
                }
                break;
            }
            // Moves the pager to the index that ScrollTask computed, on the handler's thread.
            case 1102: {
                viewPager.setCurrentItem(currentItem);
                break;
            }
            case 0x0fff: {
                Log.e("AndroidTest", "game is nAd " + bIsAdOk);
                // The dialog closes here rather than in case 1101, so it stays up through the 1500
                // ms delay.
                if (mPD != null) {
                    mPD.dismiss();
                    mPD = null;
                }
                // The merge must come before updateUI, which reads mTotalDataList.
                MergeGameAndAdvertise();
                updateUI();
                break;
            }
            }
        }

    };

    /**
     * The bottom banner's ad. Each getFbNativeAd replaces it, and onAdLoaded ignores any ad object
     * that is not this one.
     */
    private NativeAd mCurrentNativeAd;
    private AdChoicesView adChoicesView;

    @Override
    public void onError(Ad ad, AdError error) {
    }

    /**
     * Inits {@link NativeAd} UI objects.
     */
    private void initNativeAdUI() {
        // Runs from onCreateView before any list row exists, so these fields first point at the
        // bottom banner's views inside mView.
        rlAdView = (RelativeLayout)mView.findViewById(R.id.fb_ad_view);
        ivAdImage = (ImageView)mView.findViewById(R.id.iv_fb_appIcon);
        txAdTitle = (TextView)mView.findViewById(R.id.tx_fb_title);
        txAdContent = (TextView)mView.findViewById(R.id.tx_fb_introduce);
        txAdAction = (TextView)mView.findViewById(R.id.tx_fb_install);
        ivAdClose = (ImageView)mView.findViewById(R.id.iv_fb_close);
        // Cleared first, so a recreated view does not keep the previous view's children in the
        // click list.
        mlAdView.clear();
        mlAdView.add(txAdTitle);
        mlAdView.add(txAdContent);
        mlAdView.add(txAdAction);
        // Closing detaches the ad from its views, reports "closeBottomFBAd" with the source, and
        // hides the banner; a later onResume may show it again.
        ivAdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCurrentNativeAd.unregisterView();
                Properties prop = new Properties();
                prop.setProperty("source",Launch.strSource);
                StatService.trackCustomKVEvent(getActivity(), "closeBottomFBAd", prop);
                rlAdView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Each call makes a new NativeAd and points mCurrentNativeAd at it, so a late onAdLoaded from
     * an earlier request fails the identity check there.
     */
    final void getFbNativeAd(){
        mCurrentNativeAd = new NativeAd(getActivity(), Launch.strFBBottomNativeId);
        // Set a listener to get notified on changes or when the native ad is clicked.
        mCurrentNativeAd.setAdListener(this);
        // Initiate a request to load an ad.
        mCurrentNativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.e("AndroidTest", "--------111----------------------------");

        // Race condition, load() called again before last ad was displayed
        if (mCurrentNativeAd == null || mCurrentNativeAd != ad) {
            return;
        }
        // Unregister last ad
        mCurrentNativeAd.unregisterView();
        // Marks the banner as not ready while its views are refilled; set true again only after
        // registration.
        bIsFbBannerOK = false;

        // AdChoicesView is added once, at index 0 of the banner layout, and reused for later ads.
        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(getActivity(), mCurrentNativeAd, true);
            rlAdView.addView(adChoicesView, 0);
        }

        // Download and display the ad icon.
        NativeAd.Image adIcon = mCurrentNativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, ivAdImage);
        txAdTitle.setText(mCurrentNativeAd.getAdTitle());
        txAdContent.setText(mCurrentNativeAd.getAdBody());
        txAdAction.setText(mCurrentNativeAd.getAdCallToAction());

        // Register the Title and CTA button to listen for clicks.
        mCurrentNativeAd.registerViewForInteraction(rlAdView,mlAdView);
        // onResume shows the bottom banner only once this is true.
        bIsFbBannerOK = true;

    }

    //判断底部广告是否OK   true--广告数据获取okay，否侧没有成功
    private boolean bIsFbBannerOK = false;
    @Override
    public void onResume(){
        // The banner, playtime and loading steps below run on every resume, not only the first
        // one.
        super.onResume();

        // The bottom banner shows only when an ad has loaded and a game has been played; otherwise
        // it is hidden.
        if (bIsFbBannerOK && bIsPlayedGame){
            rlAdView.setVisibility(View.VISIBLE);
        }else if(rlAdView != null)
            rlAdView.setVisibility(View.GONE);

        // Closes the timed "playtime" event opened in beginPlayGame when the user comes back.
        if(bIsPlayingGame)
            EndPlayGame();

        // Loads data only if the fragment is the visible page, the same check setUserVisibleHint
        // makes.
        if(getUserVisibleHint())
            IsGetData();
    }

    private void inflateFbAdView(NativeAd nativeAd){
    }

    /**
     * 当前游戏id
     */
    private String strCurrentGameId = "";

    /**
     * Saves the id and raises the static bIsPlayingGame, so the next onResume of any instance ends
     * the event.
     */
    public void beginPlayGame(String strGameid){
        strCurrentGameId = strGameid;
        bIsPlayingGame = true;

        try {
            StatService.startStatService(getActivity(), Launch.strMtaId, "2.1.0");
        } catch (MtaSDkException e) {
            Log.e("AndroidTest", "MTA start failed -----------------------");
            // MTA初始化失败
        }

        Properties prop = new Properties();
        prop.setProperty("gameId",strGameid);
        // Opens a timed "playtime" event keyed by gameId; EndPlayGame closes it with the same key.
        StatService.trackCustomBeginKVEvent(getActivity(),"playtime",prop);
        Log.e("AndroidTest", "game  begin  -----------------------");
    }

    /**
     * Ends the event for strCurrentGameId as last set; if two beginPlayGame calls come before a
     * resume, only the second id is ended.
     */
    public void EndPlayGame(){
        bIsPlayingGame = false;

        try {
            StatService.startStatService(getActivity(), Launch.strMtaId, "2.1.0");
        } catch (MtaSDkException e) {
            Log.e("AndroidTest", "MTA start failed -----------------------");
            // MTA初始化失败
        }

        Properties prop = new Properties();
        prop.setProperty("gameId",strCurrentGameId);
        // Sends the id saved by beginPlayGame so begin and end events match.
        StatService.trackCustomEndKVEvent(getActivity(),"playtime",prop);
        Log.e("AndroidTest", "game  end  -----------------------");
    }

    /**
     * 合并游戏和广告信息
     */
    final void MergeGameAndAdvertise(){
        Log.e("AndroidTest", "---merge game and Ad----" + mAdList.size() + "game size is " + mGameList.size());
        // The merged list is rebuilt from scratch on every call.
        mTotalDataList.clear();
        // With no games the merged list stays empty and the ads are dropped.
        if(mGameList.size() == 0)
            return;
        else {
            Log.e("AndroidTest", "return 1 not ret");
        }

        if(mAdList.size() == 0){
            // Fills the list the adapter holds with the games.
            mTotalDataList.addAll(mGameList);
            Log.e("AndroidTest", "return 2 ");
            return;
        }else {

            int adSize = mAdList.size();
            int gameSize = mGameList.size();

            int totalSize;

            // The total is all games plus one ad per AD_INTERVAL games, capped at the ads
            // available. For 12 games and 3 ads: 12 / 5 = 2 ≤ 3, so the total is 12 + 2 = 14. For
            // 20 games and 2 ads: 4 > 2, so the total is 22.
            if (gameSize / AD_INTERVAL > adSize)
                totalSize = adSize + gameSize;
            else
                totalSize = gameSize + gameSize / AD_INTERVAL;

            Log.e("AndroidTest", "totalSize is " + totalSize);
            Log.e("AndroidTest", "game's size is " + gameSize);
            Log.e("AndroidTest", "ad's size is " + adSize);

            // Tracing 12 games and 3 ads: positions 0–4 are games 0–4, 5 is ad 0, 6–9 are games
            // 5–8, 10 is ad 1, and 11–13 are games 9–11. Ad 2 is never placed, because 12 / 5
            // gives only two slots.
            for (int i = 0; i < totalSize; i++) {
                // Ads go at positions 5, 10, … (never 0), taking ad i/5 − 1. The first block holds
                // five games and later blocks four.
                if (i % AD_INTERVAL == 0 && i != 0 && i / AD_INTERVAL <= adSize) {
                    mTotalDataList.add(mAdList.get(i / AD_INTERVAL - 1));
                    Log.e("AndroidTest", "insert ad and pos is " + i);
                }
                else if(i / AD_INTERVAL <= adSize){
                    // Before the ads run out, the game index skips one slot per ad already placed.
                    // With 12 games, i = 6 maps to game 5 and i = 11 to game 9.
                    mTotalDataList.add(mGameList.get(i - i/AD_INTERVAL));
                }else{
                    // Once i / AD_INTERVAL passes the ad count, every ad has been placed, so the
                    // offset is fixed at adSize. With 20 games and 2 ads, i = 15 maps to game 13.
                    mTotalDataList.add(mGameList.get(i - adSize));
                }
            }
            return;
        }
    }

    /**
     * Called only through IsGetData. It sets no guard of its own, so every call made before the
     * adapter exists sends all three requests again.
     */
    final void loadData(){
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
            // Without a network nothing is requested, and bIsDataOk stays true so a later resume
            // or visibility change tries again.
            rlEmpty.setVisibility(View.VISIBLE);
        } else {
            // The empty view is hidden before the requests, so one left by an earlier offline or
            // timed-out attempt does not stay over the new data.
            rlEmpty.setVisibility(View.GONE);

            init = false;
            // The bottom banner, the game list with its waiting dialog, and the list ads are all
            // requested together; each reports back on its own.
            getFbNativeAd();
            startGetInfo();
            getFBAd();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The superclass records the hint before the view check and the data load.
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists onResume loads instead; a detached fragment has no view.
        if(isVisibleToUser && getView() != null)
            IsGetData();
    }

    private void IsGetData(){
        // True until the list adapter is first created, so every resume or page selection before
        // then starts another load.
        if(bIsDataOk) {
            loadData();
        }
    }
}
