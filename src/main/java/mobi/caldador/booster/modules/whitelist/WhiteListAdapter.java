/*
 * Backs a grid where each tap flips an app's tick in two places. One is the entry's
 * appInfo.selected flag, which drives the check mark. The other is a private set of flattened
 * component names, which the getters copy out. The set starts as a copy of the caller's set and is
 * not matched against the flags, so the check mark follows the flag while the getters follow the
 * set.
 */
package mobi.caldador.booster.modules.whitelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mobi.caldador.booster.R;
import mobi.caldador.booster.model.AppEntry;

/**
 * The whitelist grid; tapping a cell ticks or unticks its app.
 */
public class WhiteListAdapter extends BaseAdapter {
    private final Context context;
    private final List<AppEntry> apps;
    /** Flattened component names of the ticked apps. */
    private final Set<String> selected;

    public WhiteListAdapter(Context context, List<AppEntry> apps, Set<String> selected) {
        this.context = context;
        this.apps = apps;
        // Copied so taps never change the set the caller passed in.
        this.selected = new HashSet<>(selected);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when one is given; the click listener below is replaced on every
        // call, so a reused cell acts on its new app.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_booster_app, parent, false);
        }
        final AppEntry entry = apps.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_app_icon)).setImageBitmap(entry.appInfo.icon);
        ((TextView) convertView.findViewById(R.id.tv_app_name)).setText(entry.appInfo.label);
        final ImageView check = (ImageView) convertView.findViewById(R.id.iv_app_check);
        // The check mark follows the flag on appInfo, not the selected set.
        check.setVisibility(entry.appInfo.selected ? View.VISIBLE : View.INVISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entry.appInfo.selected = !entry.appInfo.selected;
                // The same key that getSelectedNames looks up.
                String component = entry.appInfo.componentName.flattenToString();
                if (entry.appInfo.selected) {
                    selected.add(component);
                } else {
                    selected.remove(component);
                }
                check.setVisibility(entry.appInfo.selected ? View.VISIBLE : View.INVISIBLE);
            }
        });
        return convertView;
    }

    public Set<String> getSelectedComponents() {
        // A copy, so later taps do not change what the caller holds.
        return new HashSet<>(selected);
    }

    /**
     * The package names of the ticked apps, which the boosts skip.
     */
    public Set<String> getSelectedNames() {
        Set<String> names = new HashSet<>();
        // Walks the app list rather than the set, so names in the set with no listed app are
        // dropped, and two ticked components of one package give one name.
        for (AppEntry entry : apps) {
            if (selected.contains(entry.appInfo.componentName.flattenToString())) {
                names.add(entry.appInfo.componentName.getPackageName());
            }
        }
        return names;
    }
}
