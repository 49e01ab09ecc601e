/*
 * Turns touches on a row into row movement and two callbacks. The view follows the finger during
 * the gesture and snaps back on release or cancel. On release, the horizontal distance decides
 * between a tap and a delete swipe. Consuming every down event keeps the rest of the gesture
 * coming to this view.
 */
package oplayer.nmbb.com.myapplication;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A history row that follows a horizontal swipe: a tap reports onClick, a swipe past a third of the
 * row's width reports onMove (delete); a shorter swipe springs back.
 */
public class DeleteItemView extends LinearLayout {

    /**
     * Told of a tap or a swipe-away on the row.
     */
    public interface OnItemViewTouchListener {
        void onClick();

        void onMove();
    }

    private OnItemViewTouchListener listener;
    private final int touchSlop;
    private float downX;

    public DeleteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnItemViewTouchListener(OnItemViewTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Worked out before the switch; on ACTION_DOWN it uses the previous gesture's downX but
        // isn't used there.
        float dx = event.getX() - downX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
                setTranslationX(0);
                // For example, on a 300 px row a swipe of 120 px passes 100 px and deletes; a 60
                // px swipe springs back with no callback, because it is past the touch slop and so
                // isn't a tap.
                if (listener != null && Math.abs(dx) > getWidth() / 3f && Math.abs(dx) > touchSlop) {
                    listener.onMove();
                } else if (listener != null && Math.abs(dx) <= touchSlop) {
                    listener.onClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setTranslationX(0);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
