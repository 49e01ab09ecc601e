/*
 * Runs the item's clean on a background thread, then on the main thread removes the item from its
 * group and refreshes the list, total and dialog through the activity's fields.
 */
package mobi.caldador.booster.modules.storage;

import android.os.AsyncTask;

import mobi.caldador.booster.junkclean.model.JunkItem;

/**
 * Cleans one item from the junk dialog, then takes it out of its group, recounts the total and
 * closes the dialog.
 */
public class CleanTask extends AsyncTask<Void, Void, Long> {
    private final StorageActivity activity;
    private final JunkItem item;
    private final int group;

    public CleanTask(StorageActivity activity, JunkItem item, int group) {
        this.activity = activity;
        this.item = item;
        this.group = group;
    }

    @Override
    protected Long doInBackground(Void... params) {
        return item.clean();
    }

    @Override
    protected void onPostExecute(Long freed) {
        // group is an index into junkGroups and must still point at the item's group when the task
        // ends.
        activity.junkGroups.get(group).items.remove(item);
        activity.adapter.notifyDataSetChanged();
        activity.updateTotalSize(true);
        // The dialog may already be gone, so it is dismissed only when the field is set.
        if (activity.junkDialog != null) {
            activity.junkDialog.dismiss();
        }
    }
}
