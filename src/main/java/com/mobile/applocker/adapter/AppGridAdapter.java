/*
 * Adapts a list of AppInfo to grid cells inflated from applock_item_app. Each cell's icon, label
 * and lock mark are bound from the AppInfo at that position, and taps go with their list position
 * to an optional listener. The adapter keeps the caller's list, not a copy, so a caller that
 * changes the list must notify the adapter.
 */
package com.mobile.applocker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.applocker.LayoutIds;
import com.mobile.applocker.ViewIds;
import com.mobile.applocker.data.model.AppInfo;

import java.util.ArrayList;

/**
 * Grid of apps: icon, label and a lock mark on the locked (or ticked) ones.
 */
public class AppGridAdapter extends RecyclerView.Adapter<AppGridAdapter.AppHolder> {

    /**
     * Called with the tapped app's position in the list given to the adapter.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final ArrayList<AppInfo> apps;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnItemClickListener listener;

    public AppGridAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public AppInfo getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, as ArrayList.get does.
        return apps.get(position);
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.applock_item_app, parent, false);
        return new AppHolder(view);
    }

    @Override
    public void onBindViewHolder(final AppHolder holder, final int position) {
        AppInfo app = apps.get(position);
        holder.icon.setImageDrawable(app.getIcon());
        holder.name.setText(app.getLabel());
        // INVISIBLE rather than GONE keeps the lock mark's space, so cells for locked and unlocked
        // apps keep the same layout.
        holder.lock.setVisibility(app.isLocked() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the position this cell was bound with.
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows nothing instead of failing.
        return apps == null ? 0 : apps.size();
    }

    /**
     * One app cell.
     */
    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final ImageView lock;
        final TextView name;

        AppHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(ViewIds.app_icon);
            lock = (ImageView) view.findViewById(ViewIds.app_lock);
            name = (TextView) view.findViewById(ViewIds.app_name);
        }
    }
}
