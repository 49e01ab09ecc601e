package mobi.caldador.booster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that removes the top padding caused by extra font spacing above the characters.
 * However, a 1px padding is still retained to prevent alpha-antialiased edges from being cropped off.
 */
public class NoPaddingTextView extends TextView {

    private Rect bounds;

    public NoPaddingTextView(Context context) {
        this(context, null);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bounds = new Rect();
        updateBounds();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are refreshed here, in onMeasure and in the constructor, so a measure after a
        // text change reads the new text's bounds.
        updateBounds();

        int startLeftBound = bounds.left;
        int startBottomBound = bounds.bottom;
        // Left and bottom are read first because the offset moves the rectangle to the origin.
        // After the offset, bounds.bottom equals the ink height.
        bounds.offset(-bounds.left, -bounds.top);

        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor()); // set the text color to match the TextView
        // With ink top -30 and bottom 8, the baseline lands at 30, so the ink fills 0..38.
        canvas.drawText(getText().toString(), -startLeftBound, bounds.bottom - startBottomBound, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updateBounds();
        setMeasuredDimension(getMeasuredWidth(), bounds.height() + 1); // use the 1px expansion trick
    }

    private void updateBounds() {
        String testText = getText().toString();
        int testTextLength = testText.length();
        getPaint().setTextSize(getTextSize());
        getPaint().getTextBounds(testText, 0, testTextLength, bounds);
    }
}
