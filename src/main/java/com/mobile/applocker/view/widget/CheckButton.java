/*
 * Draws a round radio-style indicator: an outlined circle, plus a filled inner circle when
 * checked. onMeasure stores width, height and a radius that onDraw then uses, and setIsChecked
 * changes the state and requests a redraw. The fill color is picked once in the constructor from
 * the device variant reported by DeviceTypeChecker.
 */
package com.mobile.applocker.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import com.mobile.applocker.ColorIds;
import com.mobile.applocker.ad.DeviceTypeChecker;

public class CheckButton extends View {
	private boolean checked = false;
	private int width;
	private int height;
	private int radius;
	private Paint strokePaint = new Paint();
	private Paint fillPaint;
	public CheckButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setStrokeWidth(3);
		strokePaint.setAntiAlias(true);
		strokePaint.setColor(getResources().getColor(ColorIds.applock_second_title_color));
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);

        if(DeviceTypeChecker.isKeyboardVariant(context)){
            fillPaint.setColor(getResources().getColor(ColorIds.applock_keybroad_toolbar_color));
        }else if(DeviceTypeChecker.isYellowVariant(context)){
			fillPaint.setColor(getResources().getColor(ColorIds.applock_yellow_toolbar_color));
		}else{
            fillPaint.setColor(getResources().getColor(ColorIds.applock_toolbar_color));
        }

	}
	/**
	 * 勾选按钮时调用
	 * @param isChecked true,表示显示勾选效果, false 表示无被选中效果
	 */
	
	public void setIsChecked(boolean isChecked) {
		checked = isChecked;
		invalidate(); //重绘
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);
		//保证画进去
		if(height>width){
			radius = width/2;
			radius-=5;
		}else{
			radius = height/2;
			radius-=5;
		}
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(checked){
			canvas.drawCircle(width/2, height/2, radius,strokePaint);
			// Integer math divides before multiplying: radius 15 gives 15/3*2 = 10, and radius 16
			// also gives 10.
			canvas.drawCircle(width/2, height/2, radius/3*2, fillPaint);
		}else{
			canvas.drawCircle(width/2, height/2, radius, strokePaint);
		}
		
	}

}
