package com.mobile.applocker.view.widget;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.applocker.LayoutIds;
import com.mobile.applocker.ViewIds;

/**
 * Builds a numeric keypad of buttons inside itself once inflated from XML; the flags and listeners
 * below are only stored here, and every button's clicks go to one shared KeyClickListener.
 */
public class KeyboardNew extends LinearLayout {
	private Context context;
	private KeyClickListener keyClickListener;
	boolean vibratorEnabled;
	boolean interactEnabled;
	OnPasswordInputListener passwordInputListener;
	OnPasswordDeleteListener passwordDeleteListener;
	// 键盘中对应的值
	Integer[] keyValues = new Integer[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, -1, 0 };
	Vibrator vibrator;

	// 设置是否按键弹动
	public void setInteractEnable(boolean enable) {
		this.interactEnabled = enable;
	}

	// 当播放按键时是否启用震动
	public void setVibratorEnable(boolean enable) {
		this.vibratorEnabled = enable;
	}
	
	// 当输入按键是触发时
	public void setOnPasswordInput(OnPasswordInputListener listener) {
		this.passwordInputListener = listener;
	}

	public void setOnPasswordDelete(OnPasswordDeleteListener listener) {
		this.passwordDeleteListener = listener;
	}

	public KeyboardNew(Context context) {
		super(context);
		vibratorEnabled = false;
		interactEnabled = false;
		// The listener is given this keyboard, and each button carries its position as tag so the
		// listener can tell keys apart.
		keyClickListener = new KeyClickListener(this);
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		this.context = context;
	}

	public KeyboardNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		vibratorEnabled = false;
		interactEnabled = false;
		keyClickListener = new KeyClickListener(this);
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		this.context = context;
	}

	private void buildKeys() {

		LinearLayout lineLayout = new LinearLayout(context);
		lineLayout.setOrientation(LinearLayout.VERTICAL);
		addView(lineLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		LayoutParams subLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		subLayoutParams.weight = 1;
		// With 11 values, (11 + 1) / 3 gives 4 rows of three, which leaves room for the delete key
		// in the twelfth slot.
		int line = (keyValues.length + 1) / 3;
		for (int i = 0; i < line; i++) {

			final LinearLayout subLineLayout = new LinearLayout(context);
			subLineLayout.setOrientation(LinearLayout.HORIZONTAL);
			lineLayout.addView(subLineLayout, subLayoutParams);
			for (int j = 0; j < 3; j++) {
				int keyIndex = i * 3 + j;
				// 最后一个位置为删除键
				if (keyIndex == 11) {
					View view = View.inflate(context,
							LayoutIds.applock_item_delete, null);
					DeleteButton keyButton = (DeleteButton) view
							.findViewById(ViewIds.delete);
					keyButton.setTag(keyIndex);
					keyButton.setOnClickListener(keyClickListener);
					subLineLayout.addView(view, subLayoutParams);
					return;
				}
				View view = View.inflate(context,
						LayoutIds.applock_item_keyboard, null);
				LockButton keyButton = (LockButton) view
						.findViewById(ViewIds.key_number);
				keyButton.setText(keyValues[keyIndex].toString());
				// The tag is the position, not the shown digit; for the 0 key the tag is 10.
				keyButton.setTag(keyIndex);
				keyButton.setOnClickListener(keyClickListener);
				subLineLayout.addView(view, subLayoutParams);
				// The -1 slot is inflated, tagged and added like the others before its button is
				// set to GONE, so its label never shows.
				if (keyValues[keyIndex] == -1) {
					keyButton.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Keys are added only here, so a keyboard made through the constructors alone, without XML
		// inflation, has no keys.
		buildKeys();
	}
}
