/*
 * Rows come from an AutoStartState's app list; setState swaps in a whole new state and redraws
 * every row. Each row's status text reads one shared preference key, so all rows show the same
 * status.
 */
package mobi.caldador.booster.modules.autostart;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.caldador.booster.R;
import mobi.caldador.booster.data.prefs.PreferenceStore;
import mobi.caldador.booster.model.AppInfo;

/**
 * The auto-start rows: icon, name and whether its start at boot is blocked (the "auto_start"
 * switch).
 */
public class AutoStartAdapter extends RecyclerView.Adapter<AutoStartAdapter.Holder> {
    private final Activity activity;
    /**
     * Starts with a fresh AutoStartState, so the adapter has a state before setState is called.
     */
    private AutoStartState state = new AutoStartState();

    public AutoStartAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setState(AutoStartState state) {
        this.state = state;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_autostart, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppInfo app = state.apps.get(position);
        holder.icon.setImageBitmap(app.icon);
        holder.name.setText(app.label);
        // The key is not per app, so changing it changes every row on the next bind.
        holder.status.setText(PreferenceStore.getBoolean("auto_start", false)
                ? R.string.auto_start_blocked : R.string.auto_start_allowed);
    }

    @Override
    public int getItemCount() {
        return state.apps.size();
    }

    /**
     * Looks up the three views once per row view, so binding does not search for them again.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView status;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_autostart_icon);
            name = (TextView) itemView.findViewById(R.id.tv_autostart_name);
            status = (TextView) itemView.findViewById(R.id.tv_autostart_status);
        }
    }
}
