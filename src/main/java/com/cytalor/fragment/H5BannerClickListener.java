/*
 * A click handler for one banner page. onClick looks up the big game at the position fixed when
 * the listener was made and passes it to openGame. openGame reports the click to two event sinks
 * and builds the detail URL by appending NetworkHelper's suffixes in a fixed order. It then
 * records the play on the fragment and starts GameActivity with that URL.
 */
package com.cytalor.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.cytalor.data.GameEntity;
import com.cytalor.teebikgames.GameActivity;
import com.cytalor.utils.EventReport;
import com.cytalor.utils.NetworkHelper;

/**
 * Opens the banner's big game at index position of mBigList in GameActivity.
 */
class H5BannerClickListener implements View.OnClickListener {

    final H5LazyFragment fragment;
    final int position;

    H5BannerClickListener(H5LazyFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // If mBigList has shrunk since the listener was made, the click does nothing instead of
        // throwing.
        if (position < fragment.mBigList.size()) {
            openGame(fragment, fragment.mBigList.get(position).ge, "banner", "Click_Banner_Item");
        }
    }

    /**
     * Reports the click and opens the game's details URL with the tracking suffixes, as the
     * fragment's item click does; channel names the list part in the ADTAG.
     */
    static void openGame(H5LazyFragment fragment, GameEntity ge, String channel, String event) {
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment has no activity, and a null entry has nothing to open; both return
        // quietly.
        if (activity == null || ge == null) {
            return;
        }
        String strGameId = ge.strGameId;
        EventReport.onMtaEvent(activity, "viewGame", "click_" + channel, strGameId);
        EventReport.onReportEvent(event, strGameId, null);

        String strUrl = ge.strClickDetailUrl;
        // The suffixes go onto the URL in this order: channel id, language, source, like, play.
        // Each call's return value is appended as it is.
        strUrl += NetworkHelper.addChannelId("h5", channel, strGameId, "");
        strUrl += NetworkHelper.addLanguage(activity);
        strUrl += NetworkHelper.addSource(activity);
        strUrl += NetworkHelper.addLike(activity, strGameId);
        strUrl += NetworkHelper.addPlay(activity, strGameId);

        // The fragment records the game as being played before GameActivity starts.
        fragment.beginPlayGame(strGameId);
        Intent intent = new Intent(activity, GameActivity.class);
        intent.putExtra("Source", "fragment");
        intent.putExtra("Url", strUrl);
        activity.startActivity(intent);
    }
}
