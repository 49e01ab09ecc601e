/*
 * Two-button confirmation dialog that shows a title and text given beforehand and reports which
 * button was pressed to an optional DialogCallback. Callers call setTexts and setCallback before
 * showing it, because the texts are read only when the view is built. Each button closes the
 * dialog first and then calls the callback, so the callback runs after dismissal has been
 * requested.
 */
package com.mobile.applocker.update;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mobile.applocker.ad.DeviceTypeChecker;
import com.mobile.applocker.ColorIds;
import com.mobile.applocker.LayoutIds;
import com.mobile.applocker.ViewIds;

public class AskDialog extends DialogFragment{
    private DialogCallback listener;
    private TextView positiveButton, negativeButton;
    /**
     * A null callback is allowed: the buttons then only close the dialog.
     */
    public void setCallback(DialogCallback callback){
        listener = callback;
    }
    private String content, title;
    private TextView titleView, contentView;
    /**
     * Called by PositiveClickListener.
     */
    void onPositiveClicked(){
        dismiss();
        if(listener != null){
            listener.onPositiveClick();
        }
    }
    /**
     * Called by NegativeClickListener.
     */
    void onNegativeClicked(){
        dismiss();
        if(listener != null){
            listener.onNegativeClick();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the platform title bar, because the layout draws its own title view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(LayoutIds.applock_dialog_ask, container, false);
        titleView = (TextView) v.findViewById(ViewIds.tv_title);
        contentView = (TextView) v.findViewById(ViewIds.tv_content);
        positiveButton = (TextView) v.findViewById(ViewIds.dialog_positive);
        negativeButton = (TextView) v.findViewById(ViewIds.dialog_negative);
        // Both variant checks run one after the other, so on a device that matches both the yellow
        // color is the one that stays.
        if(DeviceTypeChecker.isKeyboardVariant(getActivity())){
            positiveButton.setTextColor(getResources().getColor(ColorIds.applock_keybroad_toolbar_color));
        }
        if(DeviceTypeChecker.isYellowVariant(getActivity())){
            positiveButton.setTextColor(getResources().getColor(ColorIds.applock_yellow_toolbar_color));
        }
        positiveButton.setOnClickListener(new PositiveClickListener(this));
        negativeButton.setOnClickListener(new NegativeClickListener(this));
        // The null checks let a layout leave out the title or the text view; the buttons have no
        // check and must exist.
        if(titleView != null){
            titleView.setText(title);
        }
        if(contentView != null){
            contentView.setText(content);
        }
        return v;
    }
    /**
     * A null title or content shows as empty text.
     */
    public void setTexts(String title, String content){
        this.title = title;
        this.content = content;
    }
}
