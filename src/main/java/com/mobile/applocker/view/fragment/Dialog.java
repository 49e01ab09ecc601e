/*
 * Shows a title-less dialog with two text buttons and forwards their clicks to a
 * DialogActionListener through PositiveClickListener and NegativeClickListener, which call back
 * into onPositive and onNegative. setListener must be called before either button is tapped, since
 * both callbacks use the listener field directly.
 */
package com.mobile.applocker.view.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mobile.applocker.LayoutIds;
import com.mobile.applocker.ViewIds;

public class Dialog extends DialogFragment {
    private TextView positiveButton,negativeButton;
     private DialogActionListener listener;

      public void setListener(DialogActionListener listener) {
          this.listener = listener;
      }

        void onPositive() {
            listener.onPositiveClick();
    }

      /**
       * Dismisses first and then notifies the listener; the positive path leaves dismissal to the
       * listener.
       */
      void onNegative() {
           dismiss();
          listener.onNegativeClick();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = inflater.inflate(LayoutIds.applock_dialog, container, false);
            positiveButton = (TextView) view.findViewById(ViewIds.dialog_positive);
            negativeButton = (TextView) view.findViewById(ViewIds.dialog_negative);
            positiveButton.setOnClickListener(new PositiveClickListener(this));
            negativeButton.setOnClickListener(new NegativeClickListener(this));
            return view;
        }

}
