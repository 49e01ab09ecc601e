/*
 * A TextView made clickable in its constructor, so it receives taps like a button.
 */
package com.mobile.applocker.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The delete key of the PIN pad.
 */
public class DeleteButton extends TextView {
    public DeleteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
