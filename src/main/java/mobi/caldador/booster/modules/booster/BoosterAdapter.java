/*
 * Backs the booster grid with a mixed list of items, choosing each cell's type from the item's
 * runtime class and binding app, battery and add cells to one inflated layout. Ad cells are bare
 * FrameLayouts of the configured cell height, and their content is left untouched on rebind. Taps
 * and long-press actions carry the holder's current adapter position back to BoosterTabFragment,
 * which does the work. adSlots only records positions handed in through setAdSlot, and nothing
 * here uses them for layout.
 */
package mobi.caldador.booster.modules.booster;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mobi.caldador.booster.R;
import mobi.caldador.booster.model.AppEntry;

/**
 * The booster tab's grid. Cells: an app (tap opens it, long press offers hide and home shortcut),
 * the "YellowBattery" string, the trailing placeholder Object ("add"), and ad cells (anything else,
 * shown as an empty cell that takes no taps).
 */
public class BoosterAdapter extends RecyclerView.Adapter<BoosterAdapter.Holder> {
    private static final int TYPE_APP = 0;
    private static final int TYPE_YELLOW_BATTERY = 1;
    private static final int TYPE_ADD = 2;
    private static final int TYPE_AD = 3;

    private final BoosterTabFragment fragment;
    /**
     * The list is held by reference, not copied, so later changes to the caller's list need a
     * notify call before they show.
     */
    private List<Object> items;
    /** Position of the ad of slot 0 (head) and slot 1 (before the add cell); -1 when empty. */
    private final int[] adSlots = {-1, -1};

    public BoosterAdapter(BoosterTabFragment fragment, List<Object> items) {
        this.fragment = fragment;
        this.items = items;
    }

    public void setItems(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Only slots 0 and 1 exist, and any other index throws ArrayIndexOutOfBoundsException.
     */
    public boolean isAdSlotFilled(int slot) {
        return adSlots[slot] >= 0;
    }

    /**
     * Records the position only: no notify call is made, so the grid is not redrawn by this.
     */
    public void setAdSlot(int slot, int position) {
        adSlots[slot] = position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Order matters: apps are checked first, then the exact string, then a plain new Object(),
        // and any other class falls to ad. A null item is not allowed, since it reaches
        // getClass().
        Object item = items.get(position);
        if (item instanceof AppEntry) {
            return TYPE_APP;
        } else if ("YellowBattery".equals(item)) {
            return TYPE_YELLOW_BATTERY;
        } else if (item.getClass() == Object.class) {
            return TYPE_ADD;
        }
        return TYPE_AD;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The ad cell is built in code, not inflated, so its holder's icon, name and check lookups
        // come back null.
        if (viewType == TYPE_AD) {
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    parent.getResources().getDimensionPixelSize(R.dimen.booster_cell_height)));
            return new Holder(cell);
        }
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booster_app, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        int type = getItemViewType(position);
        // Ad holders have null views, so binding must return before any holder field is touched.
        if (type == TYPE_AD) {
            return;
        }
        // Reset on every bind because holders are recycled between cell types; the check mark is
        // never shown in this grid.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.check.setVisibility(View.GONE);
        if (type == TYPE_APP) {
            AppEntry entry = (AppEntry) items.get(position);
            holder.icon.setImageBitmap(entry.appInfo.icon);
            holder.name.setText(entry.appInfo.label);
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showActions(holder);
                    return true;
                }
            });
        } else {
            holder.icon.setImageResource(type == TYPE_ADD ? R.drawable.booster_add_app : R.drawable.booster_yellow_battery);
            holder.name.setText(type == TYPE_ADD ? R.string.booster_add_app : R.string.booster_yellow_battery);
            // Cleared so that a holder last used for an app does not keep its long-press menu.
            holder.itemView.setOnLongClickListener(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not bind time, so it follows moves made since
                // binding; it can be RecyclerView.NO_POSITION while an update is pending.
                fragment.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    /**
     * Action 0 hides the app, action 1 puts a shortcut to it on the home screen.
     */
    private void showActions(final Holder holder) {
        new AlertDialog.Builder(holder.itemView.getContext())
                .setItems(new CharSequence[]{fragment.getString(R.string.booster_hide_app), fragment.getString(R.string.booster_app_shortcut)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the row index, 0 for hide and 1 for shortcut, matching
                                // the array order above.
                                fragment.handleItemAction(which, holder.getAdapterPosition());
                            }
                        })
                .show();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final View check;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_app_icon);
            name = (TextView) itemView.findViewById(R.id.tv_app_name);
            check = itemView.findViewById(R.id.iv_app_check);
        }
    }
}
