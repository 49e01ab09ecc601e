/*
 * Builds a custom-styled confirm dialog with a fluent API. The order is fixed: construct, call
 * builder() to inflate the layout and create the Dialog, chain the setters, then call show(). Each
 * setter sets a has* flag. show() reads those flags in applyVisibility to decide which views to
 * reveal and which background selectors to use, then displays the dialog.
 */
package com.cytalor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytalor.teebikgames.R;

public class IOSAlertDialog {
	private Context context;
	Dialog dialog;
	private Display display;

	private LinearLayout layoutBg;
	private TextView titleView;
	private TextView msgView;
	private Button negButton;
	private Button posButton;
	private ImageView lineImage;

	/**
	 * These flags record which setters ran. Every view starts hidden in builder(), and only
	 * applyVisibility turns views on.
	 */
	private boolean hasTitle = false;
	private boolean hasMsg = false;
	private boolean hasPositive = false;
	private boolean hasNegative = false;

	public IOSAlertDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * Must run before any setter or show, because they all use the views and the Dialog created
	 * here. The content width is 85% of the display width, so a 1080-pixel-wide display gives 918
	 * pixels.
	 */
	public IOSAlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_alertdialog, null);

		layoutBg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		titleView = (TextView) view.findViewById(R.id.txt_title);
		titleView.setVisibility(View.GONE);
		msgView = (TextView) view.findViewById(R.id.txt_msg);
		msgView.setVisibility(View.GONE);
		negButton = (Button) view.findViewById(R.id.btn_neg);
		negButton.setVisibility(View.GONE);
		posButton = (Button) view.findViewById(R.id.btn_pos);
		posButton.setVisibility(View.GONE);
		lineImage = (ImageView) view.findViewById(R.id.img_line);
		lineImage.setVisibility(View.GONE);
		
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		layoutBg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
		return this;
	}

	public IOSAlertDialog setTitle(String title) {
		hasTitle = true;
		if ("".equals(title)) {
			titleView.setText("");
		} else {
			titleView.setText(title);
		}
		return this;
	}

	public IOSAlertDialog setMsg(String msg) {
		hasMsg = true;
		if ("".equals(msg)) {
			msgView.setText("");
		} else {
			msgView.setText(msg);
		}
		return this;
	}
	
	public IOSAlertDialog setCancelable(boolean b) {
		dialog.setCancelable(b);
		return this;
	}

	public IOSAlertDialog setPositiveButton(String text,
			final OnClickListener listener) {
		hasPositive = true;

		if ("".equals(text)) {
			posButton.setText("");
		} else {
			posButton.setText(text);
		}
		// The caller's listener runs first, then the dialog closes, so the listener still sees the
		// dialog as open.
		posButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public IOSAlertDialog setNegativeButton(String text,
			final OnClickListener listener) {
		hasNegative = true;

		// An empty label falls back to "Cancel" here, while the positive button keeps an empty
		// label.
		if ("".equals(text)) {
			negButton.setText("Cancel");
		} else {
			negButton.setText(text);
		}
		negButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	/**
	 * Called once from show(), after all setters. With neither title nor message set, the title
	 * shows "hint". With no buttons set, a blank positive button appears that only dismisses the
	 * dialog. With two buttons, they get left and right backgrounds and the divider line. A single
	 * button gets the single background.
	 */
	private void applyVisibility() {
		/** default title */
		if (!hasTitle && !hasMsg) {
			titleView.setText("hint");
			titleView.setVisibility(View.VISIBLE);
		}
		if (hasTitle) {
			titleView.setVisibility(View.VISIBLE);
		}

		/** message */
		if (hasMsg) {
			msgView.setVisibility(View.VISIBLE);
		}

		/** positive&&negative */
		if (!hasPositive && !hasNegative) {
			posButton.setText("");
			posButton.setVisibility(View.VISIBLE);
			posButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
			posButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		/** two button */
		if (hasPositive && hasNegative) {
			posButton.setVisibility(View.VISIBLE);
			posButton
					.setBackgroundResource(R.drawable.alertdialog_right_selector);
			negButton.setVisibility(View.VISIBLE);
			negButton.setBackgroundResource(R.drawable.alertdialog_left_selector);

			lineImage.setVisibility(View.VISIBLE);
		}
		/** only one button */
		if (hasPositive && !hasNegative) {
			posButton.setVisibility(View.VISIBLE);
			posButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
		if (!hasPositive && hasNegative) {
			negButton.setVisibility(View.VISIBLE);
			negButton.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
	}

	/**
	 * Visibility is applied right before showing, so setters called after show() change text but
	 * do not reveal views.
	 */
	public void show() {
		applyVisibility();
		dialog.show();
	}

}
