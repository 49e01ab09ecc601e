package com.mobile.applocker.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: the chosen item in the middle, its neighbours above and below; dragging up or
 * down moves the choice. New data starts at its middle item.
 */
public class PickerView extends View {

    /**
     * Told with the chosen item's text.
     */
    public interface OnSelectListener {
        void onSelect(String text);
    }

    private final List<String> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected;
    private float lastY;
    private float moved;
    private OnSelectListener listener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        this.data.clear();
        this.data.addAll(data);
        selected = data.size() / 2;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Chooses the item at index, as a drag to it would.
     */
    public void setSelected(int index) {
        if (index < 0 || index >= data.size()) {
            return;
        }
        selected = index;
        invalidate();
        if (listener != null) {
            listener.onSelect(data.get(selected));
        }
    }

    private float itemHeight() {
        return getHeight() / 5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                moved = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                moved += event.getY() - lastY;
                lastY = event.getY();
                int steps = (int) (moved / Math.max(1f, itemHeight()));
                if (steps != 0) {
                    moved -= steps * itemHeight();
                    setSelected(Math.max(0, Math.min(data.size() - 1, selected - steps)));
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        for (int offset = -2; offset <= 2; offset++) {
            int index = selected + offset;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            boolean current = offset == 0;
            paint.setTextSize(current ? h * 0.6f : h * 0.45f);
            paint.setColor(current ? Color.WHITE : Color.argb(140, 255, 255, 255));
            canvas.drawText(data.get(index), getWidth() / 2f, getHeight() / 2f + offset * h + h * 0.2f, paint);
        }
    }
}
