/*
 * Full-screen activity that loads an ad for the AdPlacement in the adPlacement extra while a
 * loading animation plays. loadAd acts only when that extra is present: it builds AdData, starts
 * the animation and posts a FullScreenTimeoutTask for 30 seconds. It then passes that task to
 * FullScreenLoadCallback through AdCacheManager.loadFullScreenAd. onDestroy clears pending handler
 * work and the container's views.
 */
package mobi.zennora.adlibrary.nativead.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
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

public class FullScreenAdActivity extends Activity {

    LinearLayout adContainer;
    RelativeLayout miniStoreLayout;
    ImageView loadingImage;
    TextView loadingText;
    AnimationDrawable loadingAnimation;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdLog.log("adtrace", "FullScreenAdActivity. start");
        // Requested before setContentView, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        handler = new Handler();
        setContentView(R.layout.activity_fullscreen__ad);
        adContainer = (LinearLayout) findViewById(R.id.fs_nativeAdContainer);
        miniStoreLayout = (RelativeLayout) findViewById(R.id.fs_rl_ministore);
        loadingImage = (ImageView) findViewById(R.id.fs_iv_loading);
        loadingText = (TextView) findViewById(R.id.fs_tv_loading);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        // Runs after the views are bound, since loadAd uses the ministore layout and the loading
        // image.
        loadAd();
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    public void loadAd() {
        AdPlacement adPlacement = (AdPlacement) getIntent().getSerializableExtra("adPlacement");
        // Without a placement nothing is loaded and no timeout is scheduled.
        if (adPlacement != null) {
            AdLog.log("adtrace", adPlacement.getName() + "~~~~~~~全屏ADPLACEMENT NAME 不为空");
            AdData adData = new AdDataFactory(adPlacement).create();
            FullScreenTimeoutTask timeoutTask = new FullScreenTimeoutTask(this);
            // Makes the ministore layout visible in case it is GONE when loading starts.
            if (miniStoreLayout.getVisibility() == View.GONE) miniStoreLayout.setVisibility(View.VISIBLE);
            if (loadingAnimation == null)
                loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
            loadingAnimation.start();
            // stop waiting for the ad after 30 seconds
            handler.postDelayed(timeoutTask, 30 * 1000);
            AdCacheManager.loadFullScreenAd(adData, new FullScreenLoadCallback(this, timeoutTask));
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Clears the pending timeout along with any other handler messages.
        handler.removeCallbacksAndMessages(null);
        if (adContainer != null) {
            adContainer.removeAllViewsInLayout();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // A new intent neither reloads the ad nor replaces the intent that getIntent returns.
        super.onNewIntent(intent);

    }



}
