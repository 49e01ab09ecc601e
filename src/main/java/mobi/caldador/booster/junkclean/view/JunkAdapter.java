/*
 * Adapts a list of JunkGroup to an expandable list and answers the pinned-header calls of
 * PinnedHeaderExpandableListView. Group headers are recomputed from their items on every bind: the
 * size is the sum of the item sizes, and the box is ticked only when every item is selected.
 * Ticking an item or a header changes item selection, after which selectionChanged redraws the
 * list and asks the listener to update the total. The groups list is held as given, so changes the
 * caller makes show up on the next redraw.
 */
package mobi.caldador.booster.junkclean.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mobi.caldador.booster.R;
import mobi.caldador.booster.junkclean.JunkCleanListener;
import mobi.caldador.booster.junkclean.model.JunkItem;
import mobi.caldador.booster.modules.storage.JunkGroup;
import mobi.caldador.booster.util.SizeFormatter;

/**
 * The junk list: one header row per group (title, size, spinner while scanning, select-all box)
 * and one row per item. Changing a selection tells the listener to recount the total.
 */
public class JunkAdapter extends BaseExpandableListAdapter implements PinnedGroupAdapter {
    private final Context context;
    private final List<JunkGroup> groups;
    private final PinnedHeaderExpandableListView listView;
    /**
     * Expand states keyed by group position; a group never set reads as 0, collapsed.
     */
    private final SparseIntArray groupStates = new SparseIntArray();
    private JunkCleanListener listener;

    public JunkAdapter(Context context, List<JunkGroup> groups, PinnedHeaderExpandableListView listView) {
        this.context = context;
        this.groups = groups;
        this.listView = listView;
    }

    public void setListener(JunkCleanListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the items' cached icons.
     */
    public void release() {
        for (JunkGroup group : groups) {
            for (JunkItem item : group.items) {
                item.release();
            }
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).items.size();
    }

    @Override
    public JunkGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public JunkItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; hasStableIds returns false, so the list does not rely on
        // them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.cl_headeritem, parent, false);
        bindGroup(view, groupPosition);
        // The click listener is set again on every bind because a recycled header view may now
        // show a different group.
        view.findViewById(R.id.selector).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleGroup(groupPosition);
            }
        });
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.cl_childitem, parent, false);
        final JunkItem item = getChild(groupPosition, childPosition);
        // A null icon (no icon, or the package is gone) falls back to the generic junk file image.
        Drawable icon = item.getIcon(context);
        ImageView iconView = (ImageView) view.findViewById(R.id.child_icon);
        if (icon != null) {
            iconView.setImageDrawable(icon);
        } else {
            iconView.setImageResource(R.drawable.cl_junk_file);
        }
        ((TextView) view.findViewById(R.id.child_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.child_summary)).setText(item.getSummary());
        ((TextView) view.findViewById(R.id.child_size)).setText(SizeFormatter.formatSize(item.getSize()));
        CheckBox check = (CheckBox) view.findViewById(R.id.child_check);
        check.setChecked(item.isSelected());
        // The listener captures this row's item and is reset on each bind, because the view may be
        // recycled for another item.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelected(!item.isSelected());
                selectionChanged();
            }
        });
        return view;
    }

    private void bindGroup(View view, int groupPosition) {
        JunkGroup group = groups.get(groupPosition);
        long size = 0;
        // Starts false for an empty group, so its box shows unticked; any unselected item also
        // clears it.
        boolean allSelected = !group.items.isEmpty();
        for (JunkItem item : group.items) {
            size += item.getSize();
            allSelected &= item.isSelected();
        }
        ((TextView) view.findViewById(R.id.group_title)).setText(group.title);
        ((TextView) view.findViewById(R.id.group_size)).setText(SizeFormatter.formatSize(size));
        CacheLoadingView loading = (CacheLoadingView) view.findViewById(R.id.group_loading);
        loading.setFinishLoading(group.scanFinished);
        // While the group is still scanning, the spinner shows and the box is hidden but keeps its
        // space (INVISIBLE), so the row does not shift when scanning ends.
        loading.setVisibility(group.scanFinished ? View.GONE : View.VISIBLE);
        CheckBox selector = (CheckBox) view.findViewById(R.id.selector);
        selector.setVisibility(group.scanFinished ? View.VISIBLE : View.INVISIBLE);
        selector.setChecked(allSelected);
    }

    private void toggleGroup(int groupPosition) {
        JunkGroup group = groups.get(groupPosition);
        // select ends true if any item is unselected, so a partly selected group becomes fully
        // selected and a fully selected one is cleared; an empty group is left as it is.
        boolean select = false;
        for (JunkItem item : group.items) {
            select |= !item.isSelected();
        }
        for (JunkItem item : group.items) {
            item.setSelected(select);
        }
        selectionChanged();
    }

    private void selectionChanged() {
        // Rebinds every row, so header ticks follow the new item selection.
        notifyDataSetChanged();
        if (listener != null) {
            listener.updateTotalSize(true);
        }
    }

    @Override
    public int getGroupState(int groupPosition) {
        return groupStates.get(groupPosition, 0);
    }

    @Override
    public void setGroupState(int groupPosition, int state) {
        groupStates.put(groupPosition, state);
    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // A negative group position means no group is at the top, so the header is hidden.
        if (groupPosition < 0) {
            return 0;
        }
        // The group's last child pushes the header up (2); for example, with 3 children,
        // childPosition 2 gives 2. For an empty group the count minus one is -1, so its own group
        // row also gives 2.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        }
        // childPosition -1 is the group row itself; a collapsed group has nothing under it to pin
        // over, so the header is hidden.
        if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
            return 0;
        }
        return 1;
    }

    @Override
    public void setHeaderAlpha(View header, int groupPosition, int childPosition, int alpha) {
        // The header view may still show another group, so it is rebound before fading; alpha
        // 0–255 maps to 0–1, so 128 gives about 0.5.
        bindGroup(header, groupPosition);
        header.setAlpha(alpha / 255f);
    }

    @Override
    public void onHeaderClick(View header, int groupPosition) {
        toggleGroup(groupPosition);
        // Rebinds the pinned header itself so its tick changes right away.
        bindGroup(header, groupPosition);
    }
}
