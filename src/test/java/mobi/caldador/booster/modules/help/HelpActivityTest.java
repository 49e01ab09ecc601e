/*
 * Checks both screens built on the wv_common WebView. HelpActivity loads a fixed page and takes
 * its title from the use_help string, while SettingWebViewActivity loads its 'url' extra and shows
 * its 'title' extra. The shadow WebView records the last loadUrl call, so no page is fetched.
 */
package mobi.caldador.booster.modules.help;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mobi.caldador.booster.R;
import mobi.caldador.booster.modules.setting.SettingWebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void helpScreenLoadsItsPage() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.wv_common);
        assertEquals("https://www.google.com", shadowOf(webView).getLastLoadedUrl());
        // The title is set on the support action bar, not the window.
        assertEquals(activity.getString(R.string.use_help), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void webViewScreenShowsTheGivenUrlAndTitle() {
        // Both extras are read from the launching intent and shown as given.
        Intent intent = new Intent().putExtra("url", "http://example.com/terms").putExtra("title", "Terms");
        SettingWebViewActivity activity = Robolectric.buildActivity(SettingWebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.wv_common);
        assertEquals("http://example.com/terms", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Terms", activity.getSupportActionBar().getTitle());
    }
}
