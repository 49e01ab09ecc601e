/*
 * Shows a help page in a WebView under a toolbar with an up button. onCreate stores the "language"
 * extra, then sets up the toolbar, then the WebView and progress bar, then loads the page.
 * initWebView must run before loadHomePage, because it assigns the webView and progressBar fields
 * that loadHomePage uses.
 */
package mobi.caldador.booster.modules.help;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import mobi.caldador.booster.R;
import mobi.caldador.booster.uibase.BaseActivity;

/**
 * WebView for helping page
 */

public class HelpActivity extends BaseActivity {

    private WebView webView;

    private String language;

    private Toolbar toolbar;

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_webview);
        language = getIntent().getStringExtra("language");
        initToolbar();
        initWebView();
        loadHomePage();
    }

    private void loadHomePage() {
        // The chrome client reports load progress, which drives the progress bar while the page
        // loads.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden, and INVISIBLE keeps its layout space so the page does
                // not shift; any lower value shows the bar at that progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.loadUrl("https://www.google.com");
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.wv_common);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        //disable javascript
        webView.getSettings().setJavaScriptEnabled(false);
        //disable zoom
        webView.getSettings().setSupportZoom(false);
        // Built-in zoom controls are turned off together with zoom support, so no zoom widgets
        // appear.
        webView.getSettings().setBuiltInZoomControls(false);
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        toolbar.setTitle(getString(R.string.use_help));
        setSupportActionBar(toolbar);
        // Shows the up arrow in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
