/* Stand-in for an item-decoration library (com.decoration.recycler), not published under this name. */
package com.decoration.recycler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Marks the sections of an adapter's list: where the view type changes from one row to the next,
 * a gap with a dividing line is drawn above the row. The view types are cached per position;
 * invalidate() drops the cache after the adapter's data change.
 */
public class AdapterItemDecoration extends RecyclerView.ItemDecoration {
    private final RecyclerView.Adapter adapter;
    private final SparseIntArray viewTypes = new SparseIntArray();
    private final Paint paint = new Paint();

    public AdapterItemDecoration(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        paint.setColor(0x1f000000);
    }

    public void invalidate() {
        viewTypes.clear();
    }

    private int viewType(int position) {
        int index = viewTypes.indexOfKey(position);
        if (index >= 0) {
            return viewTypes.valueAt(index);
        }
        int type = adapter.getItemViewType(position);
        viewTypes.put(position, type);
        return type;
    }

    private boolean startsSection(int position) {
        return position > 0 && position < adapter.getItemCount() && viewType(position) != viewType(position - 1);
    }

    private int gap(View view) {
        return Math.round(8 * view.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (startsSection(parent.getChildAdapterPosition(view))) {
            outRect.top = gap(view);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (startsSection(parent.getChildAdapterPosition(child))) {
                float y = child.getTop() - gap(child) / 2f;
                c.drawLine(parent.getPaddingLeft(), y, parent.getWidth() - parent.getPaddingRight(), y, paint);
            }
        }
    }
}
