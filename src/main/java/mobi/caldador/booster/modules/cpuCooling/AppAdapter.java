/*
 * Shows the activity's coolingApps list, reading it directly on every count and bind, and asks the
 * package manager for each app's icon and label at bind time. An app no longer installed falls
 * back to a stock icon and its package name.
 */
package mobi.caldador.booster.modules.cpuCooling;

import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.caldador.booster.R;
import mobi.caldador.booster.engine.process.AppInfo;

/**
 * The list of apps heating the CPU (the activity's coolingApps): icon and name.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.Holder> {
    /**
     * The adapter keeps no copy of the data, so any change to coolingApps must be followed by a
     * notify call before the list shows it.
     */
    private final CpuCoolingActivity activity;

    public AppAdapter(CpuCoolingActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return activity.coolingApps.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cooling_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppInfo app = activity.coolingApps.get(position);
        PackageManager pm = activity.getPackageManager();
        // Both lookups go by package name; if either fails, the catch replaces whatever was
        // already set on the row.
        try {
            holder.icon.setImageDrawable(pm.getApplicationIcon(app.getPackageName()));
            holder.name.setText(pm.getApplicationLabel(pm.getApplicationInfo(app.getPackageName(), 0)));
        } catch (PackageManager.NameNotFoundException e) {
            // The package may have been removed since the list was built, so the row falls back to
            // its raw package name.
            holder.icon.setImageResource(R.mipmap.system);
            holder.name.setText(app.getPackageName());
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.cooling_app_icon);
            name = (TextView) view.findViewById(R.id.cooling_app_name);
        }
    }
}
