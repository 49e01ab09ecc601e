/*
 * Shares the activity's pendingApps and selectedApps lists instead of keeping its own. pendingApps
 * feeds the cells, and each tap toggles its app in selectedApps, then refreshes that cell's check
 * and the count in totalSizeView. Icons and labels are loaded from the package manager on every
 * bind.
 */
package mobi.caldador.booster.modules.powerBoost;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.caldador.booster.R;

/**
 * The power boost grid over the activity's pendingApps (every app the scan listed). Tapping a cell
 * adds the app to or removes it from selectedApps, and the count follows.
 */
public class SelectableAppAdapter extends RecyclerView.Adapter<SelectableAppAdapter.Holder> {
    private final PowerBoostActivity activity;
    private final PackageManager pm;

    public SelectableAppAdapter(PowerBoostActivity activity) {
        this.activity = activity;
        this.pm = activity.getPackageManager();
    }

    /**
     * Appends the app and notifies only the new last index: with 3 apps listed, the new one lands
     * at position 3.
     */
    public void addApp(ApplicationInfo app) {
        activity.pendingApps.add(app);
        notifyItemInserted(activity.pendingApps.size() - 1);
    }

    @Override
    public int getItemCount() {
        return activity.pendingApps.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_power_boost_app, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final ApplicationInfo app = activity.pendingApps.get(position);
        holder.icon.setImageDrawable(app.loadIcon(pm));
        holder.name.setText(app.loadLabel(pm));
        // The check is set from membership on every bind, since a recycled holder may carry
        // another app's check state.
        holder.check.setSelected(activity.selectedApps.contains(app));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the app was absent, and only then is the app added, so
                // one tap flips its membership.
                if (!activity.selectedApps.remove(app)) {
                    activity.selectedApps.add(app);
                }
                holder.check.setSelected(activity.selectedApps.contains(app));
                // The count shown is the number of selected apps, not a size in bytes.
                activity.totalSizeView.setText(String.valueOf(activity.selectedApps.size()));
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final ImageView check;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.power_app_icon);
            name = (TextView) view.findViewById(R.id.power_app_name);
            check = (ImageView) view.findViewById(R.id.power_app_check);
        }
    }
}
