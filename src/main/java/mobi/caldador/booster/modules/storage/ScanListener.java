/*
 * Passes JunkCleaner's scan callbacks to StorageActivity by writing its fields and views directly.
 * Each find is placed by index into activity.junkGroups, so the group numbers the cleaner reports
 * must follow the order of that list.
 */
package mobi.caldador.booster.modules.storage;

import android.view.View;

import mobi.caldador.booster.R;
import mobi.caldador.booster.junkclean.JunkCleaner;
import mobi.caldador.booster.junkclean.model.JunkItem;

/**
 * Fills the storage screen from the scan: each find goes into its group and the total, the
 * current path is shown, and at the end the groups are marked finished, the button turns to
 * "clean" and the list is enabled.
 */
public class ScanListener implements JunkCleaner.Listener {
    private final StorageActivity activity;

    public ScanListener(StorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanPath(String path) {
        activity.junkPathView.setText(path);
    }

    @Override
    public void onJunkFound(int group, JunkItem item) {
        // group is an index into junkGroups; a value outside the list throws
        // IndexOutOfBoundsException.
        activity.junkGroups.get(group).items.add(item);
        activity.adapter.notifyDataSetChanged();
        activity.updateTotalSize(false);
    }

    @Override
    public void onScanFinished() {
        for (JunkGroup group : activity.junkGroups) {
            group.scanFinished = true;
        }
        activity.cleaning = false;
        activity.cleanButton.setImageResource(R.drawable.cl_clean_button);
        activity.junkPathView.setVisibility(View.INVISIBLE);
        activity.expandableList.setEnabled(true);
        // Redraws the list so every group picks up scanFinished = true and the list's enabled
        // state.
        activity.adapter.notifyDataSetChanged();
    }
}
