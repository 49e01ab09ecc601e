/*
 * Robolectric tests of the game player GameActivity, the play history list and GroupActivity's
 * list of all games. The play helper starts GameActivity with the Url and Source extras that the
 * list sends. The tests check the WebView load, history rows, the offline dialog, events from the
 * page bridge, back handling and list order. The local server rule serves the game data, and
 * tearDown clears the static event delegate.
 */
package com.cytalor.teebikgames;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.cytalor.database.GameDBHelper;
import com.cytalor.utils.EventReport;
import com.cytalor.utils.GameUtil;
import com.cytalor.utils.LoggerDelegate;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import localserver.LocalServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GamePlayerTest {

    /**
     * The game URL's host is what the history stores as the game's name.
     */
    private static final String GAME = "http://games.example/game/index.html?id=1013";

    @Rule
    public LocalServerRule server = new LocalServerRule();

    @After
    public void tearDown() {
        EventReport.setLoggerDelegate(null);
    }

    private static GameActivity play(String url) {
        // "fragment" is the same Source value the game list puts on its intents.
        Intent intent = new Intent().putExtra("Url", url).putExtra("Source", "fragment");
        return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    }

    @Test
    public void playerLoadsTheGameAndRecordsItInTheHistory() {
        GameActivity activity = play(GAME);
        WebView webView = activity.findViewById(R.id.webView01);
        // The player loads the Url extra unchanged.
        assertEquals(GAME, shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The test calls the client's onPageFinished itself. The history row is expected only
        // after that call.
        client.onPageFinished(webView, GAME);
        List<java.util.Map<String, Object>> history = GameUtil.rawHistoryQuery(new GameDBHelper(activity));
        assertEquals(1, history.size());
        assertEquals(GAME, history.get(0).get("url"));
        // The history name is the URL's host, "games.example".
        assertEquals("games.example", history.get(0).get("name"));

        activity.findViewById(R.id.btn_back).performClick();
        // The back button first loads about:blank into the WebView, then finishes the activity.
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineThePlayerOffersWifiSettingsOrQuit() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the player shows a dialog instead of playing.
        shadowOf(cm).setActiveNetworkInfo(null);
        GameActivity activity = play(GAME);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.net_set), shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An AlertDialog's button click reaches its listener through the main looper, so the
        // looper is drained before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePageReportsPlayThroughTheBridge() {
        final List<String> events = new ArrayList<String>();
        EventReport.setLoggerDelegate(new LoggerDelegate() {
            public void onMTABeginEvent(Context c, String e, String l, String p) { }
            public void onMTAEndEvent(Context c, String e, String l, String p) { }
            public void onMTAEvent(Context c, String e, String l, String v) { events.add(e + " " + l + "=" + v); }
            public void onReportEvent(String e, String l, Long v) { events.add(e + " " + l); }
        });
        GameActivity activity = play(GAME);
        // The bridge is built directly on the activity, and its calls are made the way the page's
        // script would make them.
        GameActivity.GameBridge bridge = new GameActivity.GameBridge(activity);
        bridge.gamePreloaded("1013");
        bridge.playGame("1013");
        // The head bar is hidden only after the posted work runs on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.headBar.getVisibility());
        // The exact list fixes the order of the events: preload, then the playGame event, then the
        // click report.
        assertEquals("[Web_Game_Preloaded 1013, playGame gameId=1013, Web_Click_Play_Game 1013]", events.toString());
    }

    @Test
    public void backLeavesTheGameWhenNoPageAndNoAdWait() {
        GameActivity activity = play(GAME);
        // With no page history and no ad wait, back leaves the player.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historyListsThePlayedGamesNewestFirst() {
        GameDBHelper db = new GameDBHelper(RuntimeEnvironment.getApplication());
        // The rows are inserted out of time order: 09:00 on the 1st, then the 2nd, then 10:00 on
        // the 1st.
        GameUtil.insertHistoryRecordByAPI(db, "Older", "2017-05-01 09:00:00", "http://games.example/game/index.html?id=1", "");
        GameUtil.insertHistoryRecordByAPI(db, "Newest", "2017-05-02 08:00:00", "http://games.example/game/index.html?id=2", "");
        GameUtil.insertHistoryRecordByAPI(db, "Middle", "2017-05-01 10:00:00", "http://games.example/game/index.html?id=3", "");
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_history);
        assertEquals(3, list.getAdapter().getCount());
        // The rows are sorted by time, newest first: "Newest" on the 2nd, then "Middle" at 10:00
        // on the 1st, ahead of "Older" at 09:00.
        assertEquals("Newest", ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("name"));
        assertEquals("Middle", ((java.util.Map<?, ?>) list.getAdapter().getItem(1)).get("name"));

        // Clicking the top row replays that game, so the expected Url is id=2.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://games.example/game/index.html?id=2", intent.getStringExtra("Url"));
    }

    @Test
    public void allGamesListsTheCachedFeedByPriority() throws Exception {
        String feed = new String(Files.readAllBytes(new File(LocalServer.DATA, "api.games.example/api/new_api.php").toPath()), "UTF-8");
        // The cached feed is the only source the group list reads here.
        GameUtil.insertLocalGameData(new GameDBHelper(RuntimeEnvironment.getApplication()), feed);
        GroupActivity activity = Robolectric.buildActivity(GroupActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_group);
        // The feed's enabled games, 20 of them, all appear in the list.
        assertEquals(20, list.getAdapter().getCount()); // the disabled game is left out
        assertEquals("Word Hunt", activity.mGames.get(0).strGameName);
        // The empty text stays hidden while the list has games.
        assertEquals(View.GONE, activity.findViewById(R.id.tx_group_empty).getVisibility());
    }
}
