package com.mobile.applocker.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A digit key of the PIN pad.
 */
public class LockButton extends TextView {
    public LockButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
