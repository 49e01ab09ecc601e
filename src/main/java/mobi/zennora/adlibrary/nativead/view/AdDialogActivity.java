/*
 * Dialog-style activity that shows a loading animation while a native ad loads for the AdPlacement
 * passed in the adPlacement extra. onCreate binds the views, stretches the window to the display
 * width and calls loadAd. loadAd builds AdData through AdDataFactory, starts the animation and
 * posts a LoadTimeoutTask on the handler for 30 seconds. It then hands that same task and the data
 * to AdLoadCallback through AdCacheManager.loadNativeAd. onDestroy drops every pending handler
 * message and the container's views.
 */
package mobi.zennora.adlibrary.nativead.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zennora.adlibrary.AdCacheManager;
import mobi.zennora.adlibrary.AdData;
import mobi.zennora.adlibrary.AdDataFactory;
import mobi.zennora.adlibrary.AdPlacement;
import mobi.zennora.adlibrary.R;
import mobi.zennora.adlibrary.util.AdLog;

public class AdDialogActivity extends Activity {
    private final String logTag = "AdDiaologActivity";
    private int placeholderColor;
    private int whiteColor;
    private int grayColor;
    private int facebookBlueColor;
    private int slateColor;
    LinearLayout adContainer;
    RelativeLayout miniStoreLayout;
    ImageView loadingImage;
    TextView loadingText;
    AnimationDrawable loadingAnimation;
    /**
     * Shared by loadAd, which posts the timeout on it, and onDestroy, which clears it.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects window feature requests
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getIntent();
        handler = new Handler();
        setContentView(R.layout.dialog_activity_ad);
        adContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
        miniStoreLayout = (RelativeLayout) findViewById(R.id.rl_ministore);

        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        loadingText = (TextView) findViewById(R.id.tv_loading);
        // The loading image's drawable must be an AnimationDrawable for this cast to succeed.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        WindowManager manager = getWindowManager();//得到窗口管理器
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A factor of 1.0 makes the window exactly as wide as the display.
        lp.width = (int) (display.getWidth() * 1.0);
        getWindow().setAttributes(lp);


        placeholderColor = Color.LTGRAY;
        whiteColor = Color.WHITE;
        grayColor = Color.argb(255, 78, 86, 101);
        facebookBlueColor = Color.argb(255, 59, 89, 152);
        slateColor = Color.argb(255, 78, 86, 101);
        // Called last because it relies on the views bound above.
        loadAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void loadAd() {
        AdPlacement adPlacement = (AdPlacement) getIntent().getSerializableExtra("adPlacement");
        AdLog.log("adtrace", adPlacement.getName());
        AdData adData = new AdDataFactory(adPlacement).create();
        // One task instance is both scheduled and given to the callback, so both refer to the same
        // timeout.
        LoadTimeoutTask timeoutTask = new LoadTimeoutTask(this);
        if (miniStoreLayout.getVisibility() == View.GONE) miniStoreLayout.setVisibility(View.VISIBLE);
        if (loadingAnimation == null)
            loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
        // stop waiting for the ad after 30 seconds
        handler.postDelayed(timeoutTask, 30 * 1000);
        AdCacheManager.loadNativeAd(adData, new AdLoadCallback(this, timeoutTask, adData));
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes all callbacks, including a still pending timeout, so it cannot run
        // against a destroyed activity.
        handler
                .removeCallbacksAndMessages(null);
        if (adContainer != null) {
            adContainer.removeAllViewsInLayout();
        }
    }

}
