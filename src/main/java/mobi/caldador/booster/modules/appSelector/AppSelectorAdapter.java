/*
 * Shows a list of AppEntry in a grid and keeps each selection on the entry's AppInfo, so a tick
 * survives view recycling and getSelectedApps reads the same flags the cells show. toggleSelection
 * flips one flag and redraws.
 */
package mobi.caldador.booster.modules.appSelector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.caldador.booster.R;
import mobi.caldador.booster.model.AppEntry;

/**
 * The app selector grid; a ticked cell shows a check mark.
 */
public class AppSelectorAdapter extends BaseAdapter {
    private final Context context;
    private final List<AppEntry> apps;

    public AppSelectorAdapter(Context context, List<AppEntry> apps) {
        this.context = context;
        this.apps = apps;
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
        if (convertView == null) {
            // Recycled views are reused as they are; every field is set below, so nothing from the
            // previous app remains.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_booster_app, parent, false);
        }
        AppEntry entry = apps.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_app_icon)).setImageBitmap(entry.appInfo.icon);
        ((TextView) convertView.findViewById(R.id.tv_app_name)).setText(entry.appInfo.label);
        // INVISIBLE keeps the check mark's space, so cells do not resize when ticked.
        convertView.findViewById(R.id.iv_app_check).setVisibility(entry.appInfo.selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    public void toggleSelection(int position) {
        apps.get(position).appInfo.selected = !apps.get(position).appInfo.selected;
        // Redraws so the cell's check mark follows the flag.
        notifyDataSetChanged();
    }

    public List<AppEntry> getSelectedApps() {
        // Returns a new list in grid order, empty when nothing is ticked.
        List<AppEntry> selected = new ArrayList<>();
        for (AppEntry entry : apps) {
            if (entry.appInfo.selected) {
                selected.add(entry);
            }
        }
        return selected;
    }
}
