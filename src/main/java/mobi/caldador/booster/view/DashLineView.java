package mobi.caldador.booster.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import mobi.caldador.booster.R;
import mobi.caldador.booster.Styleable;

public class DashLineView extends View {

	private int orientation = 0;
	private float strokeWidth = 3;
	private float dashLength = 3;
	private float dashGap = 3;
	private int color = Color.RED;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();
	private PathEffect pathEffect;

	public DashLineView(Context context) {
		this(context, null);
	}

	public DashLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

        TypedArray array = context.obtainStyledAttributes(attrs, Styleable.DashDivider);
        // get your data value  
        orientation = array.getInt(R.styleable.DashDivider_dd_e_orientation, 0);
        // Unset dimensions default to 1 px.
        strokeWidth = array.getDimension(R.styleable.DashDivider_dd_a_strokeWidth, 1);  
        dashLength = array.getDimension(R.styleable.DashDivider_dd_b_dashLength, 1);  
        dashGap = array.getDimension(R.styleable.DashDivider_dd_c_dashGap, 1);  
        color = array.getColor(R.styleable.DashDivider_dd_d_color, Color.RED);  
        // recycle it  
        array.recycle();
        
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        // Intervals alternate dash and gap: 3 and 3 repeat every 6 px; phase 1 starts the pattern
        // 1 px in.
        pathEffect = new DashPathEffect(new float[] { dashLength, dashGap }, 1);
	}
	
	public DashLineView(Context context, AttributeSet attrs) {
	       this(context, attrs, 0);
	 }


	@Override
	public void onDraw(Canvas canvas) {
		// Each draw builds the line anew, so segments don't pile up in the path.
		path.reset();
		path.moveTo(0, 0);

		// Other values add no segment, so nothing is drawn.
		switch (orientation) {
		case 0: // horizontal
			// The stroke is centred on y=0, so half its width falls outside the view.
			path.lineTo(getMeasuredWidth(), 0);
			break;

		case 1: // vertical
			path.lineTo(0, getMeasuredHeight());
			break;
		}

		paint.setPathEffect(pathEffect);
		canvas.drawPath(path, paint);
	}
}
