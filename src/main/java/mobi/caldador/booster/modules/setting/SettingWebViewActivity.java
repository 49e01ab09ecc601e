/*
 * Shows one web page whose URL and toolbar title arrive as the "url" and "title" intent extras.
 * onCreate reads both extras before initToolbar uses the title. loadPage runs last because it
 * needs the WebView found in initWebView. Tapped links stay inside the view, a progress bar tracks
 * loading, and the toolbar's up arrow acts as Back.
 */
package mobi.caldador.booster.modules.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import mobi.caldador.booster.R;
import mobi.caldador.booster.uibase.BaseActivity;

public class SettingWebViewActivity extends BaseActivity {

    private WebView webView;
    private String url;
    private String title;
    private Toolbar toolbar;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_webview);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        initToolbar();
        initWebView();
        loadPage();
    }

    private void loadPage() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden but keeps its space. Any lower value shows it with that
                // value, for example 40 sets progress 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                // Loading the link here and returning true keeps each followed link in this view
                // rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    private void initWebView() {
        webView = (WebView)findViewById(R.id.wv_common);
        progressBar = (ProgressBar)findViewById(R.id.pb_loading);
        // With JavaScript and zoom switched off, pages show as static content at a fixed scale.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
    }

    private void initToolbar() {
        toolbar = (Toolbar)findViewById(R.id.id_toolbar);
        // An empty or missing title leaves the toolbar's default title in place.
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }

        // Returns true for every item, the home arrow included, so selections never fall through
        // to the base handling.
        return true;
    }
}
