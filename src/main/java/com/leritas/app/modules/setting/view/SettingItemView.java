/*
 * Builds a horizontal row in code rather than from a layout: an icon, a weighted column of title
 * and content text, a hidden NEW label and a toggle image. All sizes come from one density-scaled
 * padding. The setters only change those child views. The listener hookup turns a click anywhere
 * on the row into onToggleChange.
 */
package com.leritas.app.modules.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: icon, title, content text, a "new" mark and a toggle image; a tap on the row is
 * reported to the OnToggleChangeListener.
 */
public class SettingItemView extends LinearLayout {

    /** Told when the row is tapped. */
    public interface OnToggleChangeListener {
        void onToggleChange();
    }

    private final ImageView icon;
    private final TextView title;
    private final TextView content;
    private final TextView newFlag;
    private final ImageView toggle;

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in pixels; e.g. at density 2.0 this is 24 px, which makes the icon 48 px square.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(pad * 2, pad * 2));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, pad, 0);
        title = new TextView(context);
        title.setTextSize(16);
        title.setTextColor(0xFF212121);
        content = new TextView(context);
        content.setTextColor(0xFF757575);
        texts.addView(title);
        texts.addView(content);
        // Width 0 with weight 1 gives the text column all the space left after the icon, flag and
        // toggle.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        newFlag = new TextView(context);
        newFlag.setText("NEW");
        newFlag.setTextColor(0xFFD32F2F);
        // Hidden until setNewFlag(true); GONE also gives its width back to the text column.
        newFlag.setVisibility(GONE);
        addView(newFlag);
        toggle = new ImageView(context);
        addView(toggle);
    }

    public void setLeftIcon(int resId) {
        icon.setImageResource(resId);
    }

    public void setMainTitle(int resId) {
        title.setText(resId);
    }

    public void setToggleImage(int resId) {
        toggle.setImageResource(resId);
    }

    public void setContent(int resId) {
        content.setText(resId);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void showToggle() {
        toggle.setVisibility(VISIBLE);
    }

    public void setNewFlag(boolean shown) {
        newFlag.setVisibility(shown ? VISIBLE : GONE);
    }

    /**
     * Replaces any earlier click listener on the row. The listener must not be null, because a tap
     * calls it directly.
     */
    public void setOnToggleChangeListener(final OnToggleChangeListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onToggleChange();
            }
        });
    }
}
