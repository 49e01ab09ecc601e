/*
 * Shows the list of played games. onCreate reads rows from the history database through
 * GameUtil.rawHistoryQuery and sorts them newest first by their time text. It then binds four keys
 * of each row map to the item layout's views, and on a tap starts GameActivity with the tapped
 * row's url. The sorted list is kept in mHistory so the tap handler can map a list position back
 * to the row the adapter shows at that position.
 */
package com.cytalor.teebikgames;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cytalor.database.GameDBHelper;
import com.cytalor.utils.GameUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * "My games": the games played, from history_db, newest first; tapping one plays it again in
 * GameActivity.
 */
public class HistoryActivity extends Activity {

    /**
     * Rows as maps keyed by column name. The same list object backs the adapter, so its order
     * after sorting is both the order on screen and the order onItemClick indexes into.
     */
    List<Map<String, Object>> mHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_history);
        ListView listView = (ListView) findViewById(R.id.lv_history);
        // With no rows the list is hidden and the empty-state text shows in its place.
        listView.setEmptyView(findViewById(R.id.tx_history_empty));
        findViewById(R.id.btn_history_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mHistory = GameUtil.rawHistoryQuery(new GameDBHelper(this));
        // Times are stored as "yyyy-MM-dd HH:mm:ss", so text order is time order.
        Collections.sort(mHistory, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                // Comparing b against a reverses the order, so later times come first.
                // String.valueOf turns a missing time into the text "null", which sorts above
                // digit text, so such rows lead the list instead of throwing.
                return String.valueOf(b.get("time")).compareTo(String.valueOf(a.get("time")));
            }
        });
        // The from-keys and the to-ids pair up by index: gameIcon goes to the icon, name and time
        // to their texts, and play to the play icon.
        listView.setAdapter(new SimpleAdapter(this, mHistory, R.layout.history_list_item,
                new String[]{"gameIcon", "name", "time", "play"},
                new int[]{R.id.iv_history_icon, R.id.tx_history_name, R.id.tx_history_time, R.id.iv_history_play}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HistoryActivity.this, GameActivity.class);
                // The launch is tagged "history" in the Source extra. The url comes from the
                // tapped row, which the sort keeps aligned with position.
                intent.putExtra("Source", "history");
                intent.putExtra("Url", (String) mHistory.get(position).get("url"));
                startActivity(intent);
            }
        });
    }
}
