/*
 * Shows the scan results for storage junk, lets the user stop the scan and then clean, and plays
 * the clean animation before handing off to the result screen. initViews starts the JunkCleaner
 * scan and fills five groups shown through JunkAdapter, which reports selection changes back
 * through updateTotalSize. The first press of the clean button stops the scan and the second
 * starts the clean. hideTotalInfo then chains the header growth, cleaner fade-in, falling junk
 * views, wind streaks and counter, and animationListener opens BoosterResultActivity when the
 * cleaner animation ends. Tapping a single item opens a JunkDialog that can clean that item
 * through a CleanTask or open PowerBoostActivity.
 */
package mobi.caldador.booster.modules.storage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.zennora.toolboxlibrary.analytics.EventLogger;
import mobi.caldador.booster.AppContext;
import mobi.caldador.booster.R;
import mobi.caldador.booster.data.prefs.PreferenceStore;
import mobi.caldador.booster.device.DeviceScanner;
import mobi.caldador.booster.junkclean.JunkCleanListener;
import mobi.caldador.booster.junkclean.JunkCleaner;
import mobi.caldador.booster.junkclean.JunkCleanerCallback;
import mobi.caldador.booster.junkclean.model.AppJunkItem;
import mobi.caldador.booster.junkclean.model.JunkItem;
import mobi.caldador.booster.junkclean.view.JunkAdapter;
import mobi.caldador.booster.junkclean.view.JunkView;
import mobi.caldador.booster.junkclean.view.PinnedHeaderExpandableListView;
import mobi.caldador.booster.junkclean.view.WorldBodyView;
import mobi.caldador.booster.modules.booster.BoosterResultActivity;
import mobi.caldador.booster.modules.powerBoost.PowerBoostActivity;
import mobi.caldador.booster.service.SwiftBoosterService;
import mobi.caldador.booster.uibase.BaseActivity;
import mobi.caldador.booster.util.DisplayUtil;
import mobi.caldador.booster.util.FontUtil;
import mobi.caldador.booster.util.MemoryUtil;
import mobi.caldador.booster.util.SizeFormatter;

/**
 * Handles the clean button's clicks and receives total-size updates from the adapter through
 * JunkCleanListener.
 */
public class StorageActivity extends BaseActivity implements View.OnClickListener, JunkCleanListener {

    /**
     * Delay in milliseconds between the end of the cleaner fade-in and the start of the cleaner
     * move and junk fall animations.
     */
    private long animeSleep = 200;
    private RelativeLayout windLayout;
    private RelativeLayout junkLayout;
    private RelativeLayout mainCleanLayout;
    /**
     * Hidden when the clean starts; its rendering is stopped in onDestroy.
     */
    WorldBodyView dropBallView;

    //clean view
    PinnedHeaderExpandableListView expandableList;
    JunkAdapter adapter;
    Handler handler;
    /**
     * Holds the five groups in the fixed order added in initViews, shared with the adapter; list
     * group positions index straight into it, and copy-on-write iteration works on a snapshot of
     * the list.
     */
    List<JunkGroup> junkGroups = new CopyOnWriteArrayList<>();
    ImageView cleanButton;
    RelativeLayout totalInfoLayout;
    TextView totalSizeView;
    TextView sizeUnitView;
    TextView junkPathView;
    private TextView usableSizeView;
    ImageView cleanerImage;
    JunkDialog junkDialog;
    /**
     * Written on a background thread by loadJunkPaths and null until that finishes; showJunkDialog
     * passes paths to the dialog only once it is set.
     */
    List<String> junkPaths;
    private JunkCleaner junkCleaner;

    private Toolbar toolbar;
    /**
     * Keyed by row * 4 + column, so keys 0 to 15 cover the 4x4 grid built in setupJunkViews.
     */
    private SparseArray<JunkView> junkViews = new SparseArray<>();
    private List<View> windViews = new ArrayList<>();
    /**
     * Formatted total of the selected items, kept current by updateTotalSize and sent to the
     * result screen.
     */
    String resultSize = "";

    /**
     * True while the scan runs; decides whether a clean button press stops the scan or starts the
     * clean.
     */
    Boolean cleaning = false;

    /**
     * Last single-item clean started from the dialog, kept so the dialog's cancel can stop it
     * while it is running.
     */
    CleanTask cleanTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_activity_layout);
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        toolbar.setTitle(getString(R.string.label_junk_clean));
        toolbar.setLogo(R.drawable.cl_broom);
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0);
        }

        handler = new Handler();

        mainCleanLayout = (RelativeLayout) findViewById(R.id.main_clean_layout);
        totalInfoLayout = (RelativeLayout) findViewById(R.id.total_info);
        cleanButton = (ImageView) findViewById(R.id.cleanbutton);
        totalSizeView = (TextView) findViewById(R.id.total_size_view);
        totalSizeView.setTypeface(FontUtil.getTypeface());
        sizeUnitView = (TextView) findViewById(R.id.size_unit_view);
        expandableList = (PinnedHeaderExpandableListView) findViewById(R.id.pinnedheaderlistview);

        cleanerImage = (ImageView) findViewById(R.id.cleaner_image);

        junkLayout = (RelativeLayout) findViewById(R.id.junklayout);
        windLayout = (RelativeLayout) findViewById(R.id.windlayout);
        junkPathView = (TextView) findViewById(R.id.junkpath);
        usableSizeView = (TextView) findViewById(R.id.usablesize);
        dropBallView = (WorldBodyView)findViewById(R.id.dropballview);

        initViews();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    /**
     * Missing extras default to false and 0, so a plain launch logs nothing. A notification launch
     * logs its click action with newStyle as 1 or 0 and stores the service's count of today's
     * notifications plus one.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            boolean isFromNotification = intent.getBooleanExtra("Notification", false);
            if (isFromNotification) {
                boolean isNewStyle = intent.getBooleanExtra("newStyle",false);
                EventLogger.logEvent(intent.getStringExtra("clickAction"), "newStyle", Long.valueOf((isNewStyle) ? 1 : 0));
                PreferenceStore.putInt("TODAY_SHOW_NOTIFI_TIMES", SwiftBoosterService.getTodayNotifyCount() + 1);
            }

            int action = intent.getIntExtra("action", 0);
            if (action == 3){
                EventLogger.logEvent("Click_State_CleanRubbish", null, null);
            }
        }
    }

    /**
     * Sets the button up as a stop button for the running scan, builds the groups and adapter,
     * starts the scan and shows the available and total size of external storage.
     */
    private void initViews() {
        cleanButton.setEnabled(true);
        cleanButton.setImageResource(R.drawable.cl_stop_button);
        cleanButton.setOnClickListener(this);
        // Returning false leaves the event unconsumed, so the click listener still fires; the
        // button shrinks to 80% on press and returns to full size on release.
        cleanButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        cleanButton.setScaleX(0.8f);
                        cleanButton.setScaleY(0.8f);
                        break;
                    case MotionEvent.ACTION_UP:
                        cleanButton.setScaleX(1.0f);
                        cleanButton.setScaleY(1.0f);
                        break;
                }
                return false;
            }
        });
        // Group positions in the list follow this order, since the child click handler indexes
        // junkGroups by groupPosition.
        junkGroups.add(new JunkGroup(getString(R.string.app_cache_junk)));
        junkGroups.add(new JunkGroup(getString(R.string.ad_cache_junk)));
        junkGroups.add(new JunkGroup(getString(R.string.apk_cache_junk)));
        junkGroups.add(new JunkGroup(getString(R.string.res_cache_junk)));
        junkGroups.add(new JunkGroup(getString(R.string.mem_cache_junk)));

        expandableList.setHeaderView(getLayoutInflater().inflate(R.layout.cl_headeritem, expandableList, false));
        adapter = new JunkAdapter(this, junkGroups, expandableList);
        expandableList.setAdapter(adapter);
        expandableList.setEnabled(false);
        adapter.setListener(this);
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // groupPosition and childPosition index directly into junkGroups and that group's
                // items.
                final JunkItem junkItem = junkGroups.get(groupPosition).items.get(childPosition);
                if (!isFinishing()) {
                    showJunkDialog(junkItem, groupPosition);
                }
                return false;
            }
        });

        JunkCleanerCallback junkCleanerCallback = new JunkCleanerCallback(getApplicationContext());
        junkCleaner = new JunkCleaner(this, junkCleanerCallback);
        // The listener is set before startScan so it is in place when the scan reports; cleaning
        // turns true right after.
        junkCleaner.setScanListener(new ScanListener(this));
        junkCleaner.startScan();
        cleaning = true;

        // Shown as the available size, a slash, then the total size, both for the external storage
        // directory.
        long totalSize = MemoryUtil.getTotalSize(Environment.getExternalStorageDirectory().getAbsolutePath());
        String totalSizeString = SizeFormatter.formatSize(MemoryUtil.getAvailableSize(Environment.getExternalStorageDirectory().getAbsolutePath()))
                + "/" + SizeFormatter.formatSize(totalSize);
        usableSizeView.setText(totalSizeString);
        loadJunkPaths();
    }

    /**
     * Returns a value from 0 to max - 1, or 0 when max is 0 or negative, because Random.nextInt
     * needs a positive bound.
     */
    private int randomOffset(int max) {
        int offset = 0;
        if (max > 0) {
            offset = random.nextInt(max);
        }
        return offset;
    }

    Random random = new Random();

    /**
     * Needs junkLayout and windLayout already measured, which holds because it runs only after the
     * cleaner fade-in. Each junk view gets a random side from 10dp up to just under 20dp, and sits
     * in a cell of the 4x4 grid with a random offset inside its gap. For example, with a 1000px
     * wide layout at 3x density, max size is 60px and the gap is (1000 - 120) / 4 = 220, so column
     * 2 gets a left margin of 440 + 30 plus 0 to 219.
     */
    final void setupJunkViews() {
        int junkViewMinSize = DisplayUtil.dpToPx(getApplicationContext(), 10f);
        int junkViewMaxSize = DisplayUtil.dpToPx(getApplicationContext(), 20f);
        int windViewLen = DisplayUtil.dpToPx(getApplicationContext(), 30f);
        int maxHGap = (junkLayout.getWidth() - junkViewMaxSize * 2) / 4;
        int maxVGap = (junkLayout.getHeight() - junkViewMaxSize * 2) / 4;
        // A layout narrower or shorter than two max-size views gives a negative gap; clamping to 0
        // makes randomOffset return 0 and puts the views on fixed positions.
        if (maxHGap < 0) maxHGap = 0;
        if (maxVGap < 0) maxVGap = 0;
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                int viewSize = random.nextInt(junkViewMaxSize - junkViewMinSize) + junkViewMinSize;
                JunkView junkView = new JunkView(getApplicationContext());
                RelativeLayout.LayoutParams relativelp = new RelativeLayout.LayoutParams(viewSize, viewSize);
                relativelp.topMargin = maxVGap * row + junkViewMinSize + randomOffset(maxVGap);
                relativelp.leftMargin = maxHGap * column + junkViewMinSize + randomOffset(maxHGap);
                junkView.setLayoutParams(relativelp);
                junkLayout.addView(junkView);
                // startCleanAnimation looks views up by this key, so it must stay row * 4 +
                // column.
                junkViews.put(row * 4 + column, junkView);
            }
        }

        // Builds four white wind streaks 1px wide with zero height: two measured from the left
        // edge and two from the right, each at a random top offset. animateView later grows them.
        for (int index = 0; index < 4; index++) {
            View windView = new View(getApplicationContext());
            windView.setBackgroundColor(Color.WHITE);
            RelativeLayout.LayoutParams relativelp = new RelativeLayout.LayoutParams(1, 0);
            switch (index) {
                case 0:
                    relativelp.topMargin = randomOffset(maxVGap);
                    relativelp.leftMargin = junkViewMaxSize;
                    break;
                case 1:
                    relativelp.topMargin = randomOffset(maxVGap);
                    relativelp.leftMargin = windViewLen;
                    break;
                case 2:
                    relativelp.topMargin = randomOffset(maxVGap);
                    relativelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    relativelp.rightMargin = junkViewMaxSize;
                    break;
                case 3:
                    relativelp.topMargin = randomOffset(maxVGap);
                    relativelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    relativelp.rightMargin = windViewLen;
                    break;
                default:
                    break;
            }
            windView.setLayoutParams(relativelp);
            windLayout.addView(windView);
            windViews.add(windView);
        }

    }

    /**
     * Drops the junk rows bottom first: litterpos 0 is row 3. Within a row the columns go in a
     * shuffled order, each delayed by litterpos * 250 + position * 100 ms. For example, the third
     * view in row 1 (litterpos 2) starts at 500 + 200 = 700 ms. It then runs the wind streaks and
     * counts the total size down to zero.
     */
    final void startCleanAnimation() {
        int gap = 100;
        int animeTime = 250;
        int toHeight = junkLayout.getHeight();
        for (int litterpos = 0; litterpos < 4; litterpos++) {
            Integer[] order = shuffledIndices(4);
            for (int position = 0; position < order.length; position++) {
                int viewKey = (3 - litterpos) * 4 + order[position];
                JunkView junkView = junkViews.get(viewKey);
                junkView.animateTranslationY(toHeight, litterpos * animeTime + position * gap, animeTime);
            }
        }

        int windHeight = windLayout.getHeight() / 3;
        // Picks one shared distance from a third of the wind layout's height up to just under two
        // thirds, and 0 when the layout has no height. For example, a height of 900 gives 300 plus
        // 0 to 299.
        int translationY = (windLayout.getHeight() == 0) ? 0 : windHeight + random.nextInt(windLayout.getHeight() / 3 * 2 - windLayout.getHeight() / 3);
        Integer[] order = shuffledIndices(windViews.size());
        for (int i = 0; i < windViews.size(); i++) {
            animateView(windViews.get(order[i]), translationY, i * gap);
        }

        // Parses the number part that updateTotalSize put into totalSizeView. Each frame is
        // formatted with US symbols, so the decimal separator stays a point as the counter falls
        // to 0 over 1.5 seconds.
        final float start = Float.valueOf(totalSizeView.getText().toString());
        final float end = 0f;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(1500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                String format = SizeFormatter.getDecimalPattern(value);
                DecimalFormat decimalFormat = new DecimalFormat(format, new DecimalFormatSymbols(Locale.US));
                String string = decimalFormat.format(value);
                totalSizeView.setText(string);
            }
        });
        valueAnimator.start();
    }

    /**
     * Grows the streak from 1 to height over 500 ms, and from 200 ms moves it down to height / 2.
     * It then shrinks the height to 0 over 300 ms while setting translationY to 1.5 * height -
     * value, so the bottom edge stays put as the top catches up. For example, with height 300 the
     * bottom stays at 450.
     */
    private void animateView(final View view, final int height, long delay) {
        //up
        ValueAnimator upAnimator = ValueAnimator.ofInt(1, height);
        upAnimator.setDuration(500);
        upAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });

        //move
        float viewTY = view.getTranslationY();
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(view, "translationY", new float[]{viewTY, height / 2});
        moveAnimator.setStartDelay(200);
        moveAnimator.setDuration(300);

        //down
        ValueAnimator downAnimator = ValueAnimator.ofInt(height, 0);
        downAnimator.setDuration(300);
        downAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
                view.setTranslationY(height + height / 2 - value);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        // up and move start together (move after its own 200 ms delay), and down starts only when
        // up ends at 500 ms.
        animatorSet.play(upAnimator).with(moveAnimator);
        animatorSet.play(upAnimator).before(downAnimator);
        animatorSet.setStartDelay(delay);
        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cleanbutton:
                // The first press while scanning stops the scan and marks every group finished.
                // cleaning is never set back to true here, so the next press starts the clean;
                // that press disables the button, so the clean runs only once.
                if (cleaning) {
                    junkCleaner.stop();
                    cleaning = false;
                    for (JunkGroup junkGroup : junkGroups) {
                        junkGroup.scanFinished = true;
                    }
                    cleanButton.setImageResource(R.drawable.cl_clean_button);
                } else {
                    cleanButton.setEnabled(false);
                    dropBallView.setVisibility(View.INVISIBLE);
                    expandableList.setVisibility(View.INVISIBLE);
                    hideTotalInfo();
                    junkCleaner.startClean();
                    EventLogger.logEvent("Going_CleanRubbish",null,null);
                }
                break;

        }
    }

    /**
     * Grows totalInfoLayout from its height to mainCleanLayout's height over 600 ms while the
     * clean button shrinks and fades. When the full height is reached, the button is hidden and
     * reset and the cleaner image fades in. After the fade, the junk views are built and,
     * animeSleep ms later, the cleaner move and junk fall start. animationListener on the move
     * animation leads to the result screen.
     */
    private void hideTotalInfo() {
        final int startHeight = totalInfoLayout.getHeight();
        final int endHeight = mainCleanLayout.getHeight();
        final ObjectAnimator cleanerAlpha = ObjectAnimator.ofFloat(cleanerImage, "alpha", new float[]{0.0f, 1.0f});
        cleanerAlpha.setDuration(300);
        cleanerAlpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Built here rather than earlier, so the grid uses the layout sizes measured after
                // the header has grown.
                setupJunkViews();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation loadAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.cl_cleaner_move);
                        cleanerImage.startAnimation(loadAnimation);
                        loadAnimation.setAnimationListener(animationListener);
                        startCleanAnimation();
                    }
                }, animeSleep);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ValueAnimator heightAnimator = ValueAnimator.ofInt(startHeight, endHeight);
        heightAnimator.setInterpolator(new DecelerateInterpolator());
        heightAnimator.setDuration(600);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = totalInfoLayout.getLayoutParams();
                int value = (Integer) animation.getAnimatedValue();
                layoutParams.height = value;
                totalInfoLayout.setLayoutParams(layoutParams);

                // Runs from 1 at the start height to 0 at the end height; for example, from 400 to
                // 1600 with value 1000 it gives 1 - 600 / 1200 = 0.5.
                float fraction = 1 - ((float) (value - startHeight)) / (endHeight - startHeight);
                cleanButton.setScaleX(fraction);
                cleanButton.setScaleY(fraction);
                cleanButton.setAlpha(fraction);
                // The animator's last frame carries the end value, so this branch resets the
                // button for later use and starts the cleaner fade.
                if (value >= endHeight) {
                    cleanButton.setVisibility(View.INVISIBLE);
                    cleanButton.setAlpha(1.0f);
                    cleanButton.setScaleX(1.0f);
                    cleanButton.setScaleY(1.0f);
                    cleanerImage.setVisibility(View.VISIBLE);
                    cleanerAlpha.start();
                }
            }
        });
        heightAnimator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (JunkGroup junkGroup: junkGroups){
            for (JunkItem junkItem: junkGroup.items){
                junkItem.release();
            }
        }
        junkCleaner.stop();
        junkCleaner = null;
        dropBallView.stopRendering();
        adapter.release();
    }

    @Override
    public void updateTotalSize(boolean enableEditTab) {
        long total = 0;
        for (JunkGroup junkGroup : junkGroups) {
            for (int i = 0; i < junkGroup.items.size(); i++) {
                JunkItem junkItem = junkGroup.items.get(i);
                if (junkItem.isSelected()) {
                    total += junkItem.getSize();
                }
            }
        }
        String[] sizeStr = SizeFormatter.splitSize(total);
        totalSizeView.setText(sizeStr[0]);
        sizeUnitView.setText(sizeStr[1]);
        resultSize = SizeFormatter.formatSize(total);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * Builds a random order of 0 to totalCount - 1 by drawing without replacement from a shrinking
     * list, and returns null when totalCount is 0 or less. For example, with 3 it may draw 1 from
     * [0,1,2], then 0 from [0,2], then take the remaining 2, giving [1,0,2]. The local Random
     * shadows the field.
     */
    private Integer[] shuffledIndices(int totalCount) {
        Integer[] shuffled = null;
        if (totalCount > 0) {
            shuffled = new Integer[totalCount];
            List<Integer> list = new ArrayList<>();
            for (int i = 0; i < totalCount; i++) {
                list.add(i);
            }
            Random random = new Random();
            for (int i = 0; i < totalCount; i++) {
                if (i == totalCount - 1) {
                    int index = list.get(0);
                    shuffled[i] = index;
                    break;
                } else {
                    int total = (totalCount - i);
                    // total is the number of entries left, at least 2 because i < totalCount - 1,
                    // so every one can be drawn. The last slot takes the single entry left.
                    int randomIndex = random.nextInt(total);
                    int index = list.get(randomIndex);
                    shuffled[i] = index;
                    list.remove(randomIndex);
                }
            }
        }
        return shuffled;
    }

    /**
     * Attached to the cleaner move animation. When that ends it waits 200 ms, then opens the
     * result screen with resultType 2 and resultSize, sharing totalInfoLayout under the name
     * toresult. If starting with the transition throws, it falls back to a plain start, and the
     * activity finishes either way.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(StorageActivity.this, totalInfoLayout, "toresult");
                    Intent intent = new Intent(getApplicationContext(), BoosterResultActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("resultType", 2);
                    intent.putExtra("resultSize", resultSize);
                    try {
                        ActivityCompat.startActivity(StorageActivity.this, intent, options.toBundle());
                    } catch (Exception e) {
                        startActivity(intent);
                    }
                    finish();
                }
            }, 200);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    @Override
    public void onBackPressed() {
        DisplayUtil.handleBack(this);
        EventLogger.logEvent("Back_CleanRubbish",null, null);
        finish();
    }

    /**
     * Sums every item's size whether or not it is selected, unlike updateTotalSize, which counts
     * selected items only; an empty list gives 0.
     */
    private long sumJunkSize(List<JunkItem> junkItemList) {
        long total = 0;
        for (JunkItem junkItem : junkItemList) {
            total += junkItem.getSize();
        }
        return total;
    }

    /**
     * Each call replaces junkDialog with a new dialog for the tapped item. Clean starts a
     * CleanTask for the item. Cancel dismisses the dialog and cancels the task only while it is
     * running. Boost opens PowerBoostActivity, adding the package name for app items. The junk
     * paths are passed after show, and only once loadJunkPaths has set them.
     */
    final void showJunkDialog(final JunkItem junkItem, final int groupPosition) {
        junkDialog = new JunkDialog(StorageActivity.this, R.style.DialogActivity);
        junkDialog.setCleanListener(new CleanListener() {
            @Override
            public void onClean() {
                startCleanTask(junkItem, groupPosition);
            }

            @Override
            public void onCancel() {
                if (junkDialog != null) {
                    junkDialog.dismiss();
                }
                if (cleanTask != null && cleanTask.getStatus() == AsyncTask.Status.RUNNING) {
                    cleanTask.cancel(true);
                    cleanTask = null;
                }
            }
        });
        junkDialog.setBoostListener(new BoostListener() {
            @Override
            public void onBoost() {
                Intent intent = new Intent(StorageActivity.this, PowerBoostActivity.class);
                if (junkItem instanceof AppJunkItem){
                    intent.putExtra("power_app_package_name", ((AppJunkItem)junkItem).packageName);
                }
                startActivity(intent);
                if (junkDialog != null) {
                    junkDialog.dismiss();
                }
            }
        });
        junkDialog.setJunkItem(junkItem);
        junkDialog.show();
        if (junkPaths != null) {
            junkDialog.setJunkPaths(junkItem, junkPaths);
        }
    }

    /**
     * Runs on the thread pool executor, so it does not wait behind other AsyncTasks such as
     * loadJunkPaths, and it replaces the cleanTask reference that the dialog's cancel checks.
     */
    final void startCleanTask(JunkItem junkItem, int groupPosition) {
        cleanTask = new CleanTask(StorageActivity.this, junkItem, groupPosition);
        cleanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The work is the field assignment in doInBackground; onPostExecute adds nothing beyond the
     * superclass, so junkPaths is simply read later when a dialog opens.
     */
    private void loadJunkPaths() {
        new AsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> doInBackground(Void... params) {
                junkPaths = DeviceScanner.getPaths(AppContext.getContext(), false);
                return junkPaths;
            }

            @Override
            protected void onPostExecute(List<String> list) {
                super.onPostExecute(list);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
