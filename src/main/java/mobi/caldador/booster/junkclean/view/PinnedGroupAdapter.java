/*
 * The list view stores expand states through getGroupState and setGroupState, asks getHeaderState
 * at each scroll position, fades the header through setHeaderAlpha with an alpha of 0–255, and
 * passes header taps to onHeaderClick.
 */
package mobi.caldador.booster.junkclean.view;

import android.view.View;

/**
 * What PinnedHeaderExpandableListView asks of its adapter. Group states: 0 collapsed, 1 expanded.
 * Header states: 0 hidden, 1 pinned, 2 pushed up by the next group.
 */
public interface PinnedGroupAdapter {
    int getGroupState(int groupPosition);

    void setGroupState(int groupPosition, int state);

    int getHeaderState(int groupPosition, int childPosition);

    void setHeaderAlpha(View header, int groupPosition, int childPosition, int alpha);

    void onHeaderClick(View header, int groupPosition);
}
