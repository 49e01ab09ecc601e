/*
 * Shows every enabled game from the locally stored feed as one list, sorted by descending
 * priority. onCreate reads and parses the feed into mGames before the adapter is attached, and
 * both the row builder and the click handler index that same list, so list positions match mGames
 * positions. A tap builds the game's detail URL with channel, language, source, like and play
 * parameters and opens it in GameActivity.
 */
package com.cytalor.teebikgames;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytalor.cache.ImageLoader;
import com.cytalor.data.GameEntity;
import com.cytalor.database.GameDBHelper;
import com.cytalor.utils.GameUtil;
import com.cytalor.utils.NetworkHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * All games: every enabled game of the cached feed (game_list), highest priority first; tapping
 * one opens it in GameActivity.
 */
public class GroupActivity extends Activity {

    /**
     * Filled once by parse and never changed afterwards; the adapter wraps this list directly.
     */
    final List<GameEntity> mGames = new ArrayList<GameEntity>();
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_group);
        imageLoader = new ImageLoader(this);
        findViewById(R.id.btn_group_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_group);
        // Shown when parse yields no games, for example when there is no stored feed or it cannot
        // be read.
        listView.setEmptyView(findViewById(R.id.tx_group_empty));

        // Must run before setAdapter so the adapter starts with the sorted games.
        parse(GameUtil.getLocalGameData(new GameDBHelper(this)));
        listView.setAdapter(new ArrayAdapter<GameEntity>(this, R.layout.game_list_item, mGames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.game_list_item, parent, false);
                GameEntity ge = getItem(position);
                ((TextView) view.findViewById(R.id.tx_gamename)).setText(ge.strGameName);
                ((TextView) view.findViewById(R.id.tx_introduce)).setText(ge.strGameIntroduce);
                ((TextView) view.findViewById(R.id.tx_like)).setText(getString(R.string.h5_like_count, ge.strLike));
                ((TextView) view.findViewById(R.id.tx_playcount)).setText(getString(R.string.h5_play_count, ge.strPlayCount));
                // false is passed as the last argument here, as in H5ListAdapter's item rows.
                imageLoader.DisplayImage(ge.strIconUrl, (ImageView) view.findViewById(R.id.iv_gamepic), false);
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GameEntity ge = mGames.get(position);
                // The detail URL is the feed's details link with each NetworkHelper parameter
                // string appended in turn; the channel pair is "h5" and "allList".
                String strUrl = ge.strClickDetailUrl
                        + NetworkHelper.addChannelId("h5", "allList", ge.strGameId, "")
                        + NetworkHelper.addLanguage(GroupActivity.this)
                        + NetworkHelper.addSource(GroupActivity.this)
                        + NetworkHelper.addLike(GroupActivity.this, ge.strGameId)
                        + NetworkHelper.addPlay(GroupActivity.this, ge.strGameId);
                Intent intent = new Intent(GroupActivity.this, GameActivity.class);
                // Tells GameActivity the game was opened from this list.
                intent.putExtra("Source", "group");
                intent.putExtra("Url", strUrl);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads each game object of the feed; entries that are disabled or lack a field are left out.
     */
    private void parse(String json) {
        // No stored feed leaves mGames empty, so the empty view shows.
        if (json == null) {
            return;
        }
        try {
            JSONObject feed = new JSONObject(json.trim());
            // Each top-level key holds one game object; a value that is not an object gives null
            // and is skipped.
            Iterator<String> keys = feed.keys();
            while (keys.hasNext()) {
                JSONObject game = feed.optJSONObject(keys.next());
                // A missing "enable" field counts as false, so only games explicitly enabled are
                // listed.
                if (game == null || !game.optBoolean("enable", false)) {
                    continue;
                }
                try {
                    GameEntity ge = new GameEntity();
                    ge.strGameName = game.getString("name");
                    ge.strGameIntroduce = game.getString("desc");
                    ge.strIconUrl = game.getString("icon");
                    ge.strClickDetailUrl = game.getString("details");
                    ge.strGameId = game.getString("id");
                    ge.iPriority = game.getInt("priority");
                    // The feed's count is passed to GameUtil.getLocalCount along with the game id
                    // and the "H5Like" key, and its result is stored; the play count below uses
                    // "H5Play".
                    ge.strLike = GameUtil.getLocalCount(this, ge.strGameId, game.getString("like"), "H5Like");
                    ge.strPlayCount = GameUtil.getLocalCount(this, ge.strGameId, game.getString("play"), "H5Play");
                    mGames.add(ge);
                } catch (JSONException e) {
                    // An incomplete entry is skipped.
                }
            }
        } catch (JSONException e) {
            // Only the feed constructor can throw here, so a feed that is not a JSON object leaves
            // mGames empty and unsorted.
            return;
        }
        Collections.sort(mGames, new Comparator<GameEntity>() {
            @Override
            public int compare(GameEntity a, GameEntity b) {
                // Higher priority first: compare(5, 2) gives 2 - 5 = -3, so the game with priority
                // 5 sorts ahead.
                return b.iPriority - a.iPriority;
            }
        });
    }
}
