/*
 * Wraps a base adapter and inserts header rows among its items. setSections turns each header's
 * base-list position into a row in the combined list, and the position helpers convert between the
 * two. Every other call is passed to the base adapter, with the position and the view type
 * shifted. View type 0 is kept for headers, and base view types move up by one. On a
 * GridLayoutManager, headers span the whole row.
 */
package com.mobile.applocker.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Wraps the app grid and puts a full-width title row before each section (the simple sectioned
 * RecyclerView adapter, for a grid).
 */
public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int SECTION_TYPE = 0;

    private final Context context;
    private final int sectionLayout;
    private final int titleId;
    private final RecyclerView.Adapter baseAdapter;
    private final SparseArray<SectionItem> sections = new SparseArray<>();
    /**
     * False after the base adapter reports a change while empty; then no rows are shown, headers
     * included.
     */
    private boolean valid = true;

    public SectionAdapter(Context context, int sectionLayout, int titleId, RecyclerView recyclerView,
                          RecyclerView.Adapter baseAdapter) {
        this.context = context;
        this.sectionLayout = sectionLayout;
        this.titleId = titleId;
        this.baseAdapter = baseAdapter;
        baseAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // An empty base list hides the headers too, so titles never appear without items.
                valid = SectionAdapter.this.baseAdapter.getItemCount() > 0;
                notifyDataSetChanged();
            }
        });
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers take every column; e.g. with 4 columns a header uses 4 spans and
                    // each app cell uses 1.
                    return isSectionHeaderPosition(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public void setSections(SectionItem[] items) {
        sections.clear();
        // Sorts the caller's array in place by base position.
        Arrays.sort(items, new Comparator<SectionItem>() {
            @Override
            public int compare(SectionItem o1, SectionItem o2) {
                return Integer.compare(o1.firstPosition, o2.firstPosition);
            }
        });
        int offset = 0;
        for (SectionItem item : items) {
            // Each earlier header pushes this one down a row; e.g. first positions 0 and 3 become
            // rows 0 and 4.
            item.sectionedPosition = item.firstPosition + offset;
            sections.append(item.sectionedPosition, item);
            ++offset;
        }
        notifyDataSetChanged();
    }

    public boolean isSectionHeaderPosition(int position) {
        return sections.get(position) != null;
    }

    /**
     * Counts the headers at or above the row and subtracts them. E.g. with headers at rows 0 and
     * 4, row 6 maps to base position 4. The loop can stop at the first later header because
     * SparseArray keeps its keys in ascending order.
     */
    public int sectionedPositionToPosition(int sectionedPosition) {
        if (isSectionHeaderPosition(sectionedPosition)) {
            // Header rows have no base position.
            return RecyclerView.NO_POSITION;
        }
        int offset = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (sections.valueAt(i).sectionedPosition > sectionedPosition) {
                break;
            }
            --offset;
        }
        return sectionedPosition + offset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = LayoutInflater.from(context).inflate(sectionLayout, parent, false);
            return new SectionHolder(view, titleId);
        }
        // Undoes the +1 shift from getItemViewType before asking the base adapter.
        return baseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isSectionHeaderPosition(position)) {
            ((SectionHolder) holder).title.setText(sections.get(position).title);
        } else {
            // The holder is passed on unchecked, so the base adapter gets the holder type it
            // created for that shifted view type.
            baseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position) ? SECTION_TYPE
                : baseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public int getItemCount() {
        return valid ? baseAdapter.getItemCount() + sections.size() : 0;
    }

    /**
     * A section title row.
     */
    static class SectionHolder extends RecyclerView.ViewHolder {
        final TextView title;

        SectionHolder(View view, int titleId) {
            super(view);
            title = (TextView) view.findViewById(titleId);
        }
    }
}
