/*
 * An ExpandableListView that paints a header for the top group over its rows and lets taps on that
 * header toggle the group or its check state. The list registers itself as its own scroll and
 * group-click listener. On each layout and scroll it asks the PinnedGroupAdapter for a header
 * state for the first visible row, then positions and fades the header to match. The header is
 * measured and laid out here but never added as a child, so dispatchDraw paints it by hand.
 * Expansion state lives in the adapter as 0 (collapsed) or 1 (expanded) and is updated with every
 * expand and collapse done here.
 */
package mobi.caldador.booster.junkclean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import mobi.caldador.booster.AppLog;
import mobi.caldador.booster.R;

public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener {

	private View headerView;
	/**
	 * True while the header is drawn; taps in the header box are handled only then.
	 */
	private boolean headerPinned;
	/**
	 * Measured header size, used as a hit box from the list's top-left corner.
	 */
	private int headerWidth;
	private int headerHeight;
	/**
	 * Last adapter state for which onLayout laid out the header; -1 forces a layout on the first
	 * pass.
	 */
	private int headerState = -1;
	/**
	 * Cast in setAdapter, so any adapter set on this list must be a PinnedGroupAdapter.
	 */
	private PinnedGroupAdapter adapter;

	/**
	 * Position of the last ACTION_DOWN, compared on ACTION_UP to tell a tap on the header from a
	 * drag.
	 */
	private float downX;
	private float downY;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
		initListeners();
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListeners();
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListeners();
	}

	public void setHeaderView(View view) {
		headerView = view;
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

		if (headerView != null) {
			// While a header is set, the fading edge gets zero length.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	private void initListeners() {
		setOnScrollListener(this);
		setOnGroupClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headerPinned) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = ev.getX();
					downY = ev.getY();
					// Consuming a down inside the header keeps the rows below from reacting to it.
					if (downX <= headerWidth && downY <= headerHeight) {
						return true;
					}
					break;
				case MotionEvent.ACTION_UP:
					float upX = ev.getX();
					float upY = ev.getY();
					float offsetX = Math.abs(upX - downX);
					float offsetY = Math.abs(upY - downY);

					// A tap counts only if the finger lifts inside the header after moving no more
					// than the header's own width and height.
					if (upX <= headerWidth && upY <= headerHeight && offsetX <= headerWidth && offsetY <= headerHeight) {
						if (headerView != null) {
							View checkButton = headerView.findViewById(R.id.selector);
							int checkButtonLeft = checkButton.getLeft();
							// If both down and up lie right of the selector's left edge, the tap
							// toggles the check state; any other tap on the header toggles
							// expansion.
							if (downX > checkButtonLeft && upX > checkButtonLeft) {
								handleHeaderClick(headerView, true);
								return true;
							}
							handleHeaderClick(headerView, false);
						}
						return true;
					}
					break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void handleHeaderClick(View headerView, boolean clickSelector) {
		// The header's group is taken from the first visible row.
		int groupPosition = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
		AppLog.logInfo("headerView clicked");
		if (clickSelector) {
			// handle check/uncheck
			adapter.onHeaderClick(headerView, groupPosition);
			return;
		}
		// handle group expand/collapse
		if (adapter.getGroupState(groupPosition) == 1) {
			collapseGroup(groupPosition);
			adapter.setGroupState(groupPosition, 0);
		} else {
			expandGroup(groupPosition);
			adapter.setGroupState(groupPosition, 1);
		}
		// Moves the toggled group to the top of the list.
		setSelectedGroup(groupPosition);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (headerPinned) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = ev.getX();
					downY = ev.getY();
					if (downX <= headerWidth && downY <= headerHeight) {
						return true;
					}
					break;
				case MotionEvent.ACTION_UP:
					float upX = ev.getX();
					float upY = ev.getY();
					float offsetX = Math.abs(upX - downX);
					float offsetY = Math.abs(upY - downY);

					// Uses the same hit test as onTouchEvent: an up on the selector is not
					// intercepted, while any other tap on the header is.
					if (upX <= headerWidth && upY <= headerHeight && offsetX <= headerWidth && offsetY <= headerHeight && headerView != null) {
						View checkButton = headerView.findViewById(R.id.selector);
						int checkButtonLeft = checkButton.getLeft();
						if (downX > checkButtonLeft && upX > checkButtonLeft) {
							return false;
						}
						return true;
					}
					break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = (PinnedGroupAdapter) adapter;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true below skips ExpandableListView's own toggle, so the adapter's state and
		// the list's change together here.
		if (adapter.getGroupState(groupPosition) == 0) {
			// 如果组当前是折叠的，则展开并且修改状态值
			adapter.setGroupState(groupPosition, 1);
			parent.expandGroup(groupPosition);
		} else if (adapter.getGroupState(groupPosition) == 1) {
			// 如果组当前是展开的，则折叠并且修改状态值
			adapter.setGroupState(groupPosition, 0);
			parent.collapseGroup(groupPosition);
		}
		AppLog.logInfo("Group clicked " + groupPosition);
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (headerView != null) {
			// The header is not a child, so it is measured here against the list's own specs.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		long flatPos = getExpandableListPosition(getFirstVisiblePosition());
		int groupPos = getPackedPositionGroup(flatPos);
		int childPos = getPackedPositionChild(flatPos);

		if (headerView != null && adapter != null) {
			// The header is laid out again only when the adapter's state differs from the last one
			// seen.
			int state = adapter.getHeaderState(groupPos, childPos);
			if (state != headerState) {
				headerState = state;
				headerView.layout(0, 0, headerWidth, headerHeight);
			}
		}

		updateHeader(groupPos, childPos);
	}

	/**
	 * Runs on each layout and scroll. State 0 hides the header, 1 pins it fully opaque at the top,
	 * and 2 shifts it up by the first row's bottom edge and fades it. Returns early without a
	 * header, an adapter or any groups.
	 */
	public void updateHeader(int groupPosition, int childPosition) {
		if (headerView == null || adapter == null || ((ExpandableListAdapter) adapter).getGroupCount() == 0) {
			return;
		}

		int state = adapter.getHeaderState(groupPosition, childPosition);

		switch (state) {
			case 0:
				headerPinned = false;
				break;

			case 1:
				adapter.setHeaderAlpha(headerView, groupPosition, childPosition, 255);
				if (headerView.getTop() != 0) {
					headerView.layout(0, 0, headerWidth, headerHeight);
				}
				headerPinned = true;

				break;

			case 2:
				View firstView = getChildAt(0);
				int bottom = firstView.getBottom();
				int headerBottom = headerView.getHeight();
				int y;
				int alpha;
				// Example: a header height of 100 and a first-row bottom of 40 give y = -60 and
				// alpha = 255*(100-60)/100 = 102. A bottom of 100 or more leaves y at 0 and alpha
				// at 255.
				if (bottom < headerBottom) {
					y = bottom - headerBottom;
					alpha = 255 * (headerBottom + y) / headerBottom;

				} else {
					y = 0;
					alpha = 255;
				}
				adapter.setHeaderAlpha(headerView, groupPosition, childPosition, alpha);
				if (headerView.getTop() != y) {
					headerView.layout(0, y, headerWidth, headerHeight + y);
				}
				headerPinned = true;

				break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerPinned) {
			// Drawn after the rows so it covers them.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// getPackedPositionChild gives -1 when the first visible row is a group row.
		long flatPos = getExpandableListPosition(firstVisibleItem);
		updateHeader(getPackedPositionGroup(flatPos), getPackedPositionChild(flatPos));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
