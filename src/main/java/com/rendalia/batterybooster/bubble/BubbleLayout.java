/*
 * Adds nothing to FrameLayout. The two constructors let it be built in code or inflated from XML,
 * which needs the attribute form.
 */
package com.rendalia.batterybooster.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The bubble of the charging overlay, shown when no ad takes its place.
 */
public class BubbleLayout extends FrameLayout {
    public BubbleLayout(Context context) {
        super(context);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
