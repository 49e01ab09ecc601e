/*
 * Filters navigation in GameActivity's WebView and records each finished http or https page as a
 * play-history entry. The name stored is the page title, or the URL's host when the title is
 * missing or is only part of the URL.
 */
package com.cytalor.teebikgames;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cytalor.database.GameDBHelper;
import com.cytalor.utils.GameUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the game's pages inside GameActivity's WebView and writes each game page that finishes
 * loading into the play history (history_db), with the page title as its name.
 */
public class GameWebViewClient extends WebViewClient {

    private final GameActivity activity;

    public GameWebViewClient(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load http and https links itself; every other scheme is
        // reported as handled and is not loaded.
        return !(url.startsWith("http://") || url.startsWith("https://"));
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        String name = view.getTitle();
        // An empty title, or one contained in the URL itself, is not a real page name, so the host
        // is used instead.
        if (name == null || name.isEmpty() || url.contains(name)) {
            name = android.net.Uri.parse(url).getHost();
        }
        // Locale.US keeps the timestamp in ASCII digits whatever the device language is.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // A new GameDBHelper is made for each finished page.
        GameUtil.insertHistoryRecordByAPI(new GameDBHelper(activity), name, time, url, "");
    }
}
