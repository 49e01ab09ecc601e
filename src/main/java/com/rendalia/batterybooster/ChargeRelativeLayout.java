/*
 * Frame container for the charging overlay that finds its ad, AdMob and bubble children by id once
 * inflation finishes, then shows or hides the bubble on request. The child fields stay null until
 * onFinishInflate runs, so the bubble methods need an inflated layout.
 */
package com.rendalia.batterybooster;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.rendalia.batterybooster.bubble.BubbleLayout;

public class ChargeRelativeLayout extends FrameLayout {
    FrameLayout adView;
    BubbleLayout bubbleLayout;
    RelativeLayout admobAdLayout;
    public ChargeRelativeLayout(Context context) {
        super(context);
        initViews(context);
    }

    public ChargeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        adView = (FrameLayout) findViewById(ResIds.charge_ad_view);
        bubbleLayout = (BubbleLayout) findViewById(ResIds.charge_bubble_layout);
        admobAdLayout = (RelativeLayout) findViewById(ResIds.charge_admob_ad);
    }

    public void initViews(final Context context) {
    }

    public void showBubble() {
        bubbleLayout.setVisibility(VISIBLE);
    }

    public void hideBubble() {
        bubbleLayout.setVisibility(INVISIBLE);
    }

    /**
     * Shows the bubble only when both ad containers are INVISIBLE or GONE; it never hides the
     * bubble, which takes a separate hideBubble call.
     */
    public void updateBubbleVisibility() {
        if (adView.getVisibility() != VISIBLE && admobAdLayout.getVisibility() != VISIBLE) {
            bubbleLayout.setVisibility(VISIBLE);
        }
    }
}
