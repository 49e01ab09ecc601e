/*
 * Base for activities without an action bar. onCreate registers with ActivityRegistry, sets the
 * layout from getLayoutId and then calls initData, so subclasses find their views inside initData.
 * It holds a shared MainHandler and a loading dialog that is created on first use; onDestroy drops
 * pending handler messages, nulls the handler and dismisses the dialog. onStart and onStop report
 * to AnalyticsManager.
 */
package com.mobile.applocker.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.mobile.applocker.common.ActivityRegistry;
import com.mobile.applocker.common.AnalyticsManager;
import com.mobile.applocker.view.widget.LoadingDialog;

/**
 * this Activity will not use Actionbar
 */
public abstract class BaseNoActionBarActivity extends AppCompatActivity{
    protected final int delayMillis = 1000;
    private final int enabledFlag = 1;
    private final int disabledFlag = 0;
    protected LoadingDialog loadingDialog;
    /**
     * Set to null in onDestroy, so it must not be used after destruction.
     */
    protected Handler handler = new MainHandler(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.getInstance().register(this);
        setContentView(getLayoutId());
        initData();
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
        handler = null;
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsManager.getInstance().onActivityStop(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsManager.getInstance().onActivityStart(this);
    }


    /**
     * Creates the dialog once and reuses it; a null message shows as empty text, and hiding a
     * dialog that was never shown does nothing.
     */
    final void showLoading(boolean isShow, String msg){
        if(isShow){
            if(loadingDialog == null){
                loadingDialog = new LoadingDialog(this);
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            loadingDialog.setMessage(msg == null ? "" : msg);
            loadingDialog.show();
        } else{
            if(loadingDialog != null && loadingDialog.isShowing()){
                loadingDialog.dismiss();
            }
        }
    }
}
