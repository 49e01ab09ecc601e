/*
 * Robolectric tests of the game list in MainActivity's content fragment, H5LazyFragment. The
 * fragment loads its feed from LocalServerRule's server, or from the game database when it is
 * cached. The tests check list sizes, priority order, adapter row types, the intents started on a
 * click, reported events, refreshed counts and ad rows. A test calls startList, then awaitLoad
 * when the feed comes from the network. Otherwise it seeds the cache and turns the network off
 * first. The controller field keeps the activity for lifecycle calls.
 */
package com.cytalor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cytalor.data.DataEntity;
import com.cytalor.database.GameDBHelper;
import com.cytalor.teebikgames.GameActivity;
import com.cytalor.teebikgames.HistoryActivity;
import com.cytalor.teebikgames.MainActivity;
import com.cytalor.teebikgames.R;
import com.cytalor.utils.EventReport;
import com.cytalor.utils.GameUtil;
import com.cytalor.utils.Launch;
import com.cytalor.utils.LoggerDelegate;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localserver.LocalServer;
import localserver.LocalServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GamesListTest {

    @Rule
    public LocalServerRule server = new LocalServerRule();

    @After
    public void tearDown() {
        // The logger delegate is static. It is cleared so a capturing delegate from one test does
        // not receive the next test's events.
        EventReport.setLoggerDelegate(null);
    }

    private static String feed() throws Exception {
        // The same file the local server serves for the feed, so the cached and served data match.
        return new String(Files.readAllBytes(new File(LocalServer.DATA, "api.games.example/api/new_api.php").toPath()), "UTF-8");
    }

    private ActivityController<MainActivity> controller;

    private H5LazyFragment startList() {
        // setup() runs create, start and resume. The controller is kept so a test can later pause
        // and resume the same activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return (H5LazyFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Runs what is due on the main thread, layout passes included. */
    private static void idle() {
        // Advancing the paused looper's clock by 100 ms also runs delayed posts that fall due
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits for the feed request's answer to reach the main thread. */
    private static void awaitLoad(H5LazyFragment fragment) throws InterruptedException {
        // The loop polls up to 100 times at 50 ms, about 5 s. Each pass drains the main looper, so
        // the answer posted from the request thread gets handled and bIsNeedLoad can clear.
        for (int i = 0; i < 100 && fragment.bIsNeedLoad; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("feed not loaded", fragment.bIsNeedLoad);
        idle();
    }

    @Test
    public void listShowsTheServedFeedSortedByPriority() throws Exception {
        H5LazyFragment fragment = startList();
        awaitLoad(fragment);

        // The served feed yields 4 big, 4 icon and 4 mid entries.
        assertEquals(4, fragment.mBigList.size());
        assertEquals(4, fragment.mIconList.size());
        assertEquals(4, fragment.mMidList.size());
        assertEquals(8, fragment.mItemList.size()); // the disabled game is left out
        // Word Hunt comes first because it has the highest priority.
        assertEquals("Word Hunt", fragment.mItemList.get(0).ge.strGameName);
        for (int i = 1; i < fragment.mItemList.size(); i++) {
            // Neighbours are compared pairwise, so equal priorities pass but any rise fails.
            assertTrue(fragment.mItemList.get(i - 1).ge.iPriority >= fragment.mItemList.get(i).ge.iPriority);
        }
        // banner header, icon row, then 11 slots: 2 mid pairs, 1 big row, 8 items
        assertEquals(13, fragment.mListAdapter.getCount());
        // Row 0 is the banner header, row 1 the icon row and row 2 the first mid pair.
        assertEquals(0, fragment.mListAdapter.getItemViewType(0));
        assertEquals(1, fragment.mListAdapter.getItemViewType(1));
        assertEquals(2, fragment.mListAdapter.getItemViewType(2));
        // Of the 4 big entries, 3 fill the banner pages and 1 is left for the big row, which is
        // type 4 at row 6.
        assertEquals(4, fragment.mListAdapter.getItemViewType(6));
        assertEquals(3, fragment.mViewList.size()); // three banner pages
        assertTrue(fragment.viewPager.getAdapter() != null);
        // The loaded feed is also written to the database, which lets a later start show it
        // without the network.
        assertTrue(GameUtil.getLocalGameData(new GameDBHelper(fragment.getActivity())).contains("Word Hunt"));
    }

    @Test
    public void secondStartWithTheServerDownShowsTheCachedList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The cache is seeded before the start, so the list can fill from the database alone.
        GameUtil.insertLocalGameData(new GameDBHelper(context), feed());
        // the server is down: nothing listens where the proxy points
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();

        H5LazyFragment fragment = startList();
        // The counts are checked with no awaitLoad, so these 8 items and 13 rows come from the
        // cache at start.
        assertEquals(8, fragment.mItemList.size());
        assertEquals(13, fragment.mListAdapter.getCount());
        // The wait lets the failing request finish. The list must still have 13 rows afterwards.
        Thread.sleep(300);
        idle();
        assertEquals(13, fragment.mListAdapter.getCount());
    }

    @Test
    public void noNetworkShowsTheEmptyView() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network the fragment sees no connection at start.
        shadowOf(cm).setActiveNetworkInfo(null);
        H5LazyFragment fragment = startList();
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.view_empty).getVisibility());
        // The load stays pending.
        assertTrue(fragment.bIsNeedLoad);
    }

    @Test
    public void tappingAnItemOpensTheGameWithItsExtras() throws Exception {
        // The cache is seeded, so row 3 exists without waiting for the network.
        GameUtil.insertLocalGameData(new GameDBHelper(RuntimeEnvironment.getApplication()), feed());
        H5LazyFragment fragment = startList();
        int row = 3; // the first normal item
        // Row 3, after the header, icon row and first mid pair, is type 3 and shows
        // mItemList.get(0).
        assertEquals(3, fragment.mListAdapter.getItemViewType(row));
        android.widget.ListView list = (android.widget.ListView) fragment.getView().findViewById(R.id.listview);
        // Row is used as both the position and the id, and no view is passed.
        list.performItemClick(null, row, row);

        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("fragment", intent.getStringExtra("Source"));
        String id = fragment.mItemList.get(0).ge.strGameId;
        // Only the part up to "&lan=" is compared. The language value after it is not checked.
        assertTrue(intent.getStringExtra("Url").startsWith(fragment.mItemList.get(0).ge.strClickDetailUrl
                + "&ADTAG=.norList." + id + "&lan="));
        assertTrue(intent.getStringExtra("Url").contains("&like=" + fragment.mItemList.get(0).ge.strLike));
        // The static playing flag is set when a game is opened from the list.
        assertTrue(H5LazyFragment.bIsPlayingGame);

        // The my-list button opens the play history.
        fragment.getView().findViewById(R.id.btn_mylist).performClick();
        assertEquals(HistoryActivity.class.getName(),
                shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchSourceAndEventsReachTheDelegate() {
        final List<String> events = new ArrayList<String>();
        Map<String, String> ids = new HashMap<String, String>();
        // "roll" and "Source" are the launch ids that Launch reads.
        ids.put("roll", "20051");
        ids.put("Source", "booster");
        // Each delegate callback adds one line of text. onMTAEvent writes "event label=value", and
        // onReportEvent writes "event label".
        EventReport.setLoggerDelegate(new LoggerDelegate() {
            public void onMTABeginEvent(Context c, String e, String l, String p) { events.add("begin " + e); }
            public void onMTAEndEvent(Context c, String e, String l, String p) { events.add("end " + e); }
            public void onMTAEvent(Context c, String e, String l, String v) { events.add(e + " " + l + "=" + v); }
            public void onReportEvent(String e, String l, Long v) { events.add(e + " " + l); }
        });
        // Launch is built before the list starts. The launch source is therefore known when the
        // fragment reports it.
        Launch launch = new Launch(RuntimeEnvironment.getApplication(), ids);
        startList();
        assertEquals("20051", Launch.strRollId);
        // The source comes through as event "launch", label "source", value "booster".
        assertTrue(events.toString(), events.contains("launch source=booster"));
        assertTrue(events.toString(), events.contains("Launch_Source booster"));

        // lauchH5 is expected to start MainActivity from the application context.
        launch.lauchH5();
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void badCountsAndShortListsDoNotBreakTheList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // two items only, one with an empty like count; the counts were last raised 3 h ago
        String json = "{\"a\":{\"type\":\"h5\",\"name\":\"A\",\"desc\":\"\",\"url\":\"\",\"icon\":\"\",\"details\":\"http://games.example/game/index.html?id=a\","
                + "\"id\":\"a\",\"like\":\"\",\"play\":\"5\",\"priority\":1,\"site\":\"4\",\"updata\":\"\",\"enable\":true,\"pic1\":\"\",\"pic2\":\"\",\"pic3\":\"\"},"
                + "\"b\":{\"type\":\"h5\",\"name\":\"B\",\"desc\":\"\",\"url\":\"\",\"icon\":\"\",\"details\":\"http://games.example/game/index.html?id=b\","
                + "\"id\":\"b\",\"like\":\"7\",\"play\":\"x\",\"priority\":2,\"site\":\"4\",\"updata\":\"\",\"enable\":true,\"pic1\":\"\",\"pic2\":\"\",\"pic3\":\"\"}}";
        GameUtil.insertLocalGameData(new GameDBHelper(context), json);
        // The network is off, so the list comes only from these two cached items.
        shadowOf((android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        H5LazyFragment fragment = startList();
        // B is first because its priority, 2, is above A's 1.
        assertEquals("B", fragment.mItemList.get(0).ge.strGameName);
        // Before the refresh, the empty like count is kept as it was.
        assertEquals("", fragment.mItemList.get(1).ge.strLike);

        GameUtil.setLastTime(context, System.currentTimeMillis() - 3 * 3600 * 1000L);
        controller.pause().resume(); // more than two hours later the counts are raised
        // parseInt throws on any non-numeric text, so this call itself asserts that A's like count
        // is now a number.
        Integer.parseInt(fragment.mItemList.get(1).ge.strLike); // "" counted as 0, then raised
        // B's play count started as "x" and must also be numeric after the refresh.
        Integer.parseInt(fragment.mItemList.get(0).ge.strPlayCount);
        // The refresh time moves to now. A one-minute margin allows for the test's own run time.
        assertTrue(GameUtil.getLastTime(context) > System.currentTimeMillis() - 60000);

        // Two ad entities, of data types 5 and 6, are added to the ad list.
        DataEntity ad1 = new DataEntity();
        ad1.nDataType = 5;
        DataEntity ad2 = new DataEntity();
        ad2.nDataType = 6;
        fragment.mAllAdList.add(ad1);
        fragment.mAllAdList.add(ad2);
        // The total list is rebuilt from the 2 items before the ads are inserted into it.
        fragment.buildTotalList();
        fragment.insertAdsIntoList();
        // 2 items plus 2 ads give 4 entries, and the type 6 ad ends up last.
        assertEquals(4, fragment.mTotalDataList.size());
        assertEquals(6, fragment.mTotalDataList.get(3).nDataType);

        // an ad row opens nothing
        fragment.updateListView();
        android.widget.ListView list = (android.widget.ListView) fragment.getView().findViewById(R.id.listview);
        list.performItemClick(null, 2, 2);
        assertEquals(null, shadowOf(fragment.getActivity()).getNextStartedActivity());
    }

    @Test
    public void itemsRunningOutFirstLeaveNoBigOrMidEntryOut() {
        // the 5 big, 4 mid, 6 item feed: the items run out before the last big and mid rows
        String sites = "111113333444444";
        // Fifteen games are built, one per character of sites. Each character becomes that game's
        // site, so there are five 1s (big), four 3s (mid) and six 4s (item).
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < sites.length(); i++) {
            json.append(i == 0 ? "" : ",").append("\"g").append(i).append("\":{\"type\":\"h5\",\"name\":\"G").append(i)
                    .append("\",\"desc\":\"\",\"url\":\"\",\"icon\":\"\",\"details\":\"\",\"id\":\"g").append(i)
                    .append("\",\"like\":\"1\",\"play\":\"1\",\"priority\":1,\"site\":\"").append(sites.charAt(i))
                    .append("\",\"updata\":\"\",\"enable\":true,\"pic1\":\"\",\"pic2\":\"\",\"pic3\":\"\"}");
        }
        Context context = RuntimeEnvironment.getApplication();
        GameUtil.insertLocalGameData(new GameDBHelper(context), json.append("}").toString());
        // The network is off, so the fragment builds its list from this cache alone.
        shadowOf((android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        H5LazyFragment fragment = startList();

        List<Integer> big = new ArrayList<Integer>();
        List<Integer> mid = new ArrayList<Integer>();
        List<Integer> items = new ArrayList<Integer>();
        // The data positions are gathered per type: 4 for big, 2 for mid and 3 for item.
        for (DataEntity entity : fragment.mTotalDataList) {
            if (entity.nDataType == 4) big.add(entity.iDataPos);
            else if (entity.nDataType == 2) mid.add(entity.iDataPos);
            else if (entity.nDataType == 3) items.add(entity.iDataPos);
        }
        // Big positions 3 and 4 follow the banner's 0 to 2, so all five big entries are placed.
        assertEquals(Arrays.asList(3, 4), big); // the two big entries past the banner's three
        // The four mid games fill two pair entries, at positions 0 and 1.
        assertEquals(Arrays.asList(0, 1), mid);
        // All six items appear in order, even though they run out before the later big and mid
        // rows.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5), items);
    }
}
