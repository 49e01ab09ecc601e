/*
 * Adapter for a grid of games that shows each game's name and mid-size picture in a recycled cell
 * and marks at most one position as selected. setSelectQuipMentPosition records the position.
 * getView applies it to cells as they are built or reused, while notifyDataSetChanged(GridView)
 * reapplies it to the cells already on screen without a rebind. The list passed in is used as is,
 * so changes to it show on the next layout.
 */
package com.cytalor.teebikgames;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytalor.cache.ImageLoader;
import com.cytalor.data.GameEntity;

import java.util.List;

/**
 * The one-row grid of mid games in the older game list versions, with one selected cell.
 */
public class HorizontalListViewAdapter extends BaseAdapter {

    private final List<GameEntity> games;
    private final LayoutInflater inflater;
    private final ImageLoader imageLoader;
    /**
     * -1 matches no position, so nothing is selected until a position is set.
     */
    private int selectPosition = -1;

    public HorizontalListViewAdapter(Context context, List<GameEntity> games) {
        this.games = games;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = new ImageLoader(context);
    }

    /**
     * Only stores the position; call notifyDataSetChanged(gridView) or rebind for the change to
     * show.
     */
    public void setSelectQuipMentPosition(int position) {
        selectPosition = position;
    }

    /**
     * Marks the selected cell among the grid's visible cells.
     */
    public void notifyDataSetChanged(GridView gridView) {
        // Child i is adapter position first + i. For example, with first 3, child 0 is position 3,
        // so selecting position 4 marks only child 1.
        int first = gridView.getFirstVisiblePosition();
        for (int i = 0; i < gridView.getChildCount(); i++) {
            gridView.getChildAt(i).setSelected(first + i == selectPosition);
        }
    }

    @Override
    public int getCount() {
        return games.size();
    }

    @Override
    public Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused cell keeps its old name, picture and selection until the lines below reset
        // them.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.h5_item_cell, parent, false);
        GameEntity ge = games.get(position);
        ((TextView) view.findViewById(R.id.tx_cell_name)).setText(ge.strGameName);
        imageLoader.DisplayImage(ge.strMidPicUrl, (ImageView) view.findViewById(R.id.iv_cell_pic), false);
        // Set on every bind, both ways, so a recycled cell that was selected before is cleared.
        view.setSelected(position == selectPosition);
        return view;
    }
}
