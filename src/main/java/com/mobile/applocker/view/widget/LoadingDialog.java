package com.mobile.applocker.view.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner dialog with a message.
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
