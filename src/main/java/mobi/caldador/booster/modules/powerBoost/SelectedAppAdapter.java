/*
 * Lists the icons of the activity's selectedApps, reading the list directly for count and bind, so
 * removing the app at position 0 and notifying moves the next one to the front.
 */
package mobi.caldador.booster.modules.powerBoost;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import mobi.caldador.booster.R;

/**
 * The overlay's row of icons of the apps still to stop; position 0 is the app being stopped.
 */
public class SelectedAppAdapter extends RecyclerView.Adapter<SelectedAppAdapter.Holder> {
    private final PowerBoostActivity activity;

    public SelectedAppAdapter(PowerBoostActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return activity.selectedApps.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_power_boost_selected, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The icon is loaded from the package manager on every bind; the adapter keeps no data of
        // its own, so every change to selectedApps needs a notify call.
        holder.icon.setImageDrawable(activity.selectedApps.get(position).loadIcon(activity.getPackageManager()));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.selected_app_icon);
        }
    }
}
