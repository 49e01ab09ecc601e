/*
 * Shows a list of app entries and an add cell in the same item layout as the booster grid, reusing
 * row views. setData swaps the list and redraws. Any item that is not an AppEntry, null included,
 * is drawn as the add cell.
 */
package mobi.caldador.booster.modules.shortcut;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mobi.caldador.booster.R;
import mobi.caldador.booster.model.AppEntry;

/**
 * The quick-start folder's cells: the apps, then the "add" cell (any other item).
 */
public class ShortCutAdapter extends BaseAdapter {
    private final Context context;
    private List<Object> items;

    public ShortCutAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Keeps the caller's list by reference, so later changes to it need another setData or notify
     * call.
     */
    public void setData(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_booster_app, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
        TextView name = (TextView) convertView.findViewById(R.id.tv_app_name);
        Object item = items.get(position);
        if (item instanceof AppEntry) {
            icon.setImageBitmap(((AppEntry) item).appInfo.icon);
            name.setText(((AppEntry) item).appInfo.label);
        } else {
            icon.setImageResource(R.drawable.booster_add_app);
            name.setText(R.string.booster_add_app);
        }
        // The check mark is never used here; INVISIBLE keeps its space in the shared layout.
        convertView.findViewById(R.id.iv_app_check).setVisibility(View.INVISIBLE);
        // Set explicitly so that a reused view always shows.
        convertView.setVisibility(View.VISIBLE);
        return convertView;
    }
}
