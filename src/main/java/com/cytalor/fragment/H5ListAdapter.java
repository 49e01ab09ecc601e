/*
 * Turns the fragment's flat list of DataEntity entries into ListView rows, choosing a builder by
 * each entry's type. Every builder except the banner reads its game from one of the fragment's
 * source lists (mIconList, mMidList, mBigList, mItemList), using the entry's iDataPos as the
 * index. The banner view is built once and kept; its pager and dots are written into the
 * fragment's fields so that updateBanner, H5PageChangeListener and H5RefreshTask all act on them.
 * setDataList and getBannerView both call updateBanner, so the banner is refilled when it is first
 * built and after every list swap.
 */
package com.cytalor.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytalor.data.DataEntity;
import com.cytalor.data.GameEntity;
import com.cytalor.teebikgames.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of H5LazyFragment's list, one per entry of mTotalDataList, by nDataType: 0 the banner
 * header (its ViewPager and indicators become the fragment's), 1 the icon row, 2 a mid pair,
 * 3 a normal item with like and play counts, 4 a big row, 5 and 6 the list ad slots. Rows 0, 1,
 * 2 and 4 open their games themselves; the fragment's item click opens type 3.
 */
class H5ListAdapter extends BaseAdapter {

    /**
     * The icon row always starts at index 0, so it shows at most the first four entries of
     * mIconList however many icon rows the data list holds.
     */
    private static final int ICONS_PER_ROW = 4;

    final H5LazyFragment fragment;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Replaced whole by setDataList; getCount, getItem and getView all read whichever list is
     * current.
     */
    private ArrayList<DataEntity> dataList;
    /**
     * Cached so the same pager and dots survive list scrolling and recycling; null until the first
     * type 0 row is drawn.
     */
    private View bannerView;

    H5ListAdapter(H5LazyFragment fragment, Context context, ArrayList<DataEntity> dataList) {
        this.fragment = fragment;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    /**
     * Takes the rebuilt list; the banner is refilled from the new big entries.
     */
    void setDataList(ArrayList<DataEntity> dataList) {
        this.dataList = dataList;
        // If no banner row has been drawn yet, nothing is refreshed here: getBannerView calls
        // updateBanner itself on first inflation.
        if (bannerView != null) {
            fragment.updateBanner();
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0 to 6), because ListView only hands a
        // builder a convertView recycled from a row of the same type.
        return 7;
    }

    /**
     * The entry's nDataType; an unallocated slot (-1) counts as an empty item row.
     */
    @Override
    public int getItemViewType(int position) {
        int type = dataList.get(position).nDataType;
        // Any type outside 0 to 6 is mapped to 3, so -1 or 9 both build as an item row;
        // getItemView then hides it when iDataPos is out of range.
        return type >= 0 && type < 7 ? type : 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DataEntity entity = dataList.get(position);
        // Switches on the mapped type, not the raw nDataType, so unknown types reach the default
        // branch.
        switch (getItemViewType(position)) {
            case 0:
                return getBannerView(parent);
            case 1:
                return getCellRow(convertView, parent, fragment.mIconList, 0, ICONS_PER_ROW, "icon", "Click_Icon_Item");
            case 2:
                // Mid rows show pairs, so the slot index is doubled: iDataPos 2 shows mMidList
                // entries 4 and 5.
                return getCellRow(convertView, parent, fragment.mMidList, entity.iDataPos * 2, 2, "mid", "Click_Mid_Item");
            case 4:
                return getBigView(convertView, parent, entity.iDataPos);
            case 5:
                // The ad rows are single views owned by the fragment and returned as they are, so
                // convertView is ignored for them.
                return fragment.mAdLayout1;
            case 6:
                return fragment.mAdLayout2;
            default:
                return getItemView(convertView, parent, entity.iDataPos);
        }
    }

    /**
     * Made once; its pager and indicators are handed to the fragment, which fills the pages.
     */
    private View getBannerView(ViewGroup parent) {
        if (bannerView == null) {
            bannerView = inflater.inflate(R.layout.h5_item_banner, parent, false);
            List<View> indicators = new ArrayList<View>();
            indicators.add(bannerView.findViewById(R.id.v_dot0));
            indicators.add(bannerView.findViewById(R.id.v_dot1));
            indicators.add(bannerView.findViewById(R.id.v_dot2));
            indicators.add(bannerView.findViewById(R.id.v_dot3));
            fragment.mIndicatorList = indicators;
            fragment.viewPager = (android.support.v4.view.ViewPager) bannerView.findViewById(R.id.vp_banner);
            // Cleared before updateBanner runs against the newly inflated pager.
            fragment.mPagerAdapter = null;
            fragment.updateBanner();
        }
        return bannerView;
    }

    private View getCellRow(View convertView, ViewGroup parent, List<DataEntity> source, int from,
                            int count, final String channel, final String event) {
        LinearLayout row = (LinearLayout) (convertView != null ? convertView
                : inflater.inflate(R.layout.h5_item_cells, parent, false));
        // A recycled row still holds the previous cells; without this the new cells would be added
        // after the old ones.
        row.removeAllViews();
        for (int i = from; i < from + count; i++) {
            View cell = inflater.inflate(R.layout.h5_item_cell, row, false);
            // Slots past the end of the source get a blank cell: with five mid entries, iDataPos 2
            // fills index 4 and leaves index 5 empty.
            if (i < source.size()) {
                final GameEntity ge = source.get(i).ge;
                ((TextView) cell.findViewById(R.id.tx_cell_name)).setText(ge.strGameName);
                // Icon cells always use the icon URL; other channels use the second picture and
                // fall back to the icon only when that picture URL is empty.
                String pic = "icon".equals(channel) || ge.strPic2Url.isEmpty() ? ge.strIconUrl : ge.strPic2Url;
                fragment.imageLoader.DisplayImage(pic, (ImageView) cell.findViewById(R.id.iv_cell_pic), false);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        H5BannerClickListener.openGame(fragment, ge, channel, event);
                    }
                });
            } else {
                // INVISIBLE rather than GONE, so the blank cell keeps its width and the filled
                // cells stay the same size as in full rows.
                cell.setVisibility(View.INVISIBLE);
            }
            row.addView(cell);
        }
        return row;
    }

    private View getBigView(View convertView, ViewGroup parent, int pos) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.h5_item_big, parent, false);
        // Only an index inside mBigList is filled in and given a click listener.
        if (pos >= 0 && pos < fragment.mBigList.size()) {
            final GameEntity ge = fragment.mBigList.get(pos).ge;
            ((TextView) view.findViewById(R.id.tx_big_name)).setText(ge.strGameName);
            fragment.imageLoader.DisplayImage(ge.strPic1Url, (ImageView) view.findViewById(R.id.iv_big_pic), false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    H5BannerClickListener.openGame(fragment, ge, "big", "Click_Big_Item");
                }
            });
        }
        return view;
    }

    /**
     * A slot past the end of mItemList shows as an empty row of no height.
     */
    private View getItemView(View convertView, ViewGroup parent, int pos) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.game_list_item, parent, false);
        View content = view.findViewById(R.id.rl_game_item);
        if (pos < 0 || pos >= fragment.mItemList.size()) {
            // GONE collapses the row's content so the padding slot takes no height.
            content.setVisibility(View.GONE);
            return view;
        }
        // Needed because a recycled view may have been hidden by an earlier out-of-range slot.
        content.setVisibility(View.VISIBLE);
        GameEntity ge = fragment.mItemList.get(pos).ge;
        ((TextView) view.findViewById(R.id.tx_gamename)).setText(ge.strGameName);
        ((TextView) view.findViewById(R.id.tx_introduce)).setText(ge.strGameIntroduce);
        ((TextView) view.findViewById(R.id.tx_like)).setText(context.getString(R.string.h5_like_count, ge.strLike));
        ((TextView) view.findViewById(R.id.tx_playcount)).setText(context.getString(R.string.h5_play_count, ge.strPlayCount));
        fragment.imageLoader.DisplayImage(ge.strIconUrl, (ImageView) view.findViewById(R.id.iv_gamepic), false);
        return view;
    }
}
