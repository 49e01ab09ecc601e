/*
 * A two-tab strip that follows a ViewPager: it inflates two tab layouts, turns taps on them into
 * page changes, and draws a yellow underline under the first third of the active tab's title. Page
 * scroll callbacks pass the position and offset to updateIndicatorBounds, which slides the
 * underline between the two titles and asks for a redraw only when its bounds change. Scroll-state
 * changes recolour the titles so the selected one is yellow. setupWithViewPager must be called
 * before a tab is tapped, because taps change the page through the stored pager.
 */
package mobi.caldador.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.zennora.toolboxlibrary.analytics.EventLogger;
import mobi.caldador.booster.AppLog;
import mobi.caldador.booster.R;
import mobi.caldador.booster.util.DisplayUtil;

public class BoosterTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private final String TAG = getClass().getSimpleName();

    private Paint paint;
    /**
     * Stays -1 until the first scroll or tap, and while it is -1 updateTabColors leaves every
     * title grey.
     */
    private int selectedPosition = -1;//your options are tab1(0) or tab2(1)
    private float positionOffset;
    /**
     * -1 means no bounds have been worked out yet, so draw skips the underline.
     */
    private int indicatorLeft = -1;
    private int indicatorRight = -1;
    private int indicatorHeight;
    private ViewPager viewPager;
    /**
     * Holds the latest ViewPager scroll state and the one before it, both set in
     * onPageScrollStateChanged.
     */
    private int scrollState;
    private int previousScrollState;
    private View tab1Layout;
    private View tab2Layout;
    private TextView[] tabTexts;

    public BoosterTabLayout(Context context) {
        super(context);
        init(context);
    }

    public BoosterTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BoosterTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // LinearLayout skips its own drawing by default, so without this the underline in draw
        // would never appear.
        setWillNotDraw(false);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xffffd945);
        indicatorHeight = DisplayUtil.dpToPx(context, 2.0F);

        // Inflating into this layout makes the two tab groups children 0 and 1, which
        // updateIndicatorBounds reads by index.
        LayoutInflater.from(context).inflate(R.layout.layout_booster_tab, this);
        tab1Layout = findViewById(R.id.layout_tab1);
        tab2Layout = findViewById(R.id.layout_tab2);
        tabTexts = new TextView[2];
        tabTexts[0] = (TextView) findViewById(R.id.text_tab1);
        tabTexts[1] = (TextView) findViewById(R.id.text_tab2);

        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        // Each tag holds the page index that onClick reads back and passes to the pager.
        tab1Layout.setTag(0);
        tab2Layout.setTag(1);
    }

    public void setupWithViewPager(@NonNull ViewPager viewPager) {
        viewPager.addOnPageChangeListener(this);
        this.viewPager = viewPager;
    }

    private void setSelectedTab(int position, boolean requestCheck) {
        // The pager is moved only when the tapped tab differs from the current one.
        if (selectedPosition != position) viewPager.setCurrentItem(position);
        selectedPosition = position;
    }

    public void handlePageScroll(int position, float positionOffset, boolean updateIndicatorPositionOnly) {
        // Positions outside the child range, which is two tabs here, are dropped before the
        // indicator moves.
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        setScrollPosition(position, positionOffset);
    }

    private void setScrollPosition(int position, float positionOffset) {
        selectedPosition = position;
        this.positionOffset = positionOffset;
        updateIndicatorBounds();
    }

    private void updateIndicatorBounds() {
        // Each tab's title is the first child of its group.
        View selectedTitle = ((ViewGroup) getChildAt(0)).getChildAt(0);
        ViewGroup tab2Group = ((ViewGroup) getChildAt(1));
        View scrollingTitle = tab2Group.getChildAt(0);

        int left1 = selectedTitle.getLeft();
        int right1 = left1 + selectedTitle.getWidth() / 3;
        // The second title's left is measured inside its group, so the group's left is added to
        // place it in this layout's coordinates.
        int left2 = tab2Group.getLeft() + scrollingTitle.getLeft();
        int right2 = left2 + scrollingTitle.getWidth() / 3;

        int left;
        int right;
        // A non-zero offset means the pager is between pages, so the bounds blend linearly: with
        // left1 10, left2 210 and offset 0.5, left becomes 110.
        if (positionOffset > 0) {
            left = (int) (left1 * (1 - positionOffset) + left2 * positionOffset);
            right = (int) (right1 * (1 - positionOffset) + right2 * positionOffset);
        } else {
            // At rest the underline snaps to whichever tab is selected.
            if (selectedPosition == 0) {
                left = left1;
                right = right1;
            } else {
                left = left2;
                right = right2;
            }
        }
        setIndicatorBounds(left, right);
    }

    private void setIndicatorBounds(int left, int right) {
        // Equal bounds return early, so an unchanged scroll does not schedule another frame.
        if (left != indicatorLeft || right != indicatorRight) {
            indicatorLeft = left;
            indicatorRight = right;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The underline is drawn only once valid bounds with a positive width exist.
        if (indicatorLeft >= 0 && indicatorRight > indicatorLeft) {
            // The bar spans indicatorHeight (2dp) up from the bottom edge.
            canvas.drawRect(indicatorLeft, getHeight() - indicatorHeight, indicatorRight, getHeight(), paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AppLog.log(TAG + " onPageScrolled position:" + position + " positionOffset:" + positionOffset);
        handlePageScroll(position, positionOffset, scrollState == ViewPager.SCROLL_STATE_DRAGGING
                || (scrollState == ViewPager.SCROLL_STATE_SETTLING
                && previousScrollState == ViewPager.SCROLL_STATE_DRAGGING));
    }

    @Override
    public void onPageSelected(int position) {
        AppLog.log(TAG + " onPageSelected ");
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        AppLog.log(TAG + " onPageScrollStateChanged ");
        // The previous state is saved before being overwritten, because onPageScrolled checks the
        // two states together.
        previousScrollState = scrollState;
        scrollState = state;
        updateTabColors();
    }

    private void updateTabColors() {
        // Every title is reset to grey first, so only the selected one ends up yellow.
        for (TextView tab : tabTexts) {
            tab.setTextColor(0xffd8d8d8);
        }

        if (selectedPosition != -1) {
            tabTexts[selectedPosition].setTextColor(0xffffd945);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the index set in init: 0 for the first tab and 1 for the second.
        int position = (int) v.getTag();
        if(position==1) EventLogger.logEvent("Enter_Discover", null, null);
        setSelectedTab(position, true);
    }
}
