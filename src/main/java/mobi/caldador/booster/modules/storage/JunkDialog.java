/*
 * Shows one junk item in a modal dialog and passes the three button taps to whichever listeners
 * the caller has set. The constructor sets the layout and wires the buttons, so the setters only
 * fill views that already exist. Callers set the item, the paths and the listeners, then show the
 * dialog. Clean and boost do nothing without a listener, while cancel falls back to dismissing the
 * dialog.
 */
package mobi.caldador.booster.modules.storage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import mobi.caldador.booster.R;
import mobi.caldador.booster.junkclean.model.AppJunkItem;
import mobi.caldador.booster.junkclean.model.JunkItem;
import mobi.caldador.booster.util.SizeFormatter;

/**
 * Details of one junk item: title, size and paths, with buttons to clean just this item, to
 * power-boost its app (app items only) and to cancel.
 */
public class JunkDialog extends Dialog implements View.OnClickListener {
    /**
     * Optional; once set, it also decides what Cancel does (see onClick).
     */
    private CleanListener cleanListener;
    private BoostListener boostListener;

    public JunkDialog(Context context, int theme) {
        super(context, theme);
        // Must run before the findViewById calls below, which find nothing until the layout is
        // set.
        setContentView(R.layout.cl_junk_dialog);
        findViewById(R.id.dialog_clean).setOnClickListener(this);
        findViewById(R.id.dialog_boost).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    public void setCleanListener(CleanListener cleanListener) {
        this.cleanListener = cleanListener;
    }

    public void setBoostListener(BoostListener boostListener) {
        this.boostListener = boostListener;
    }

    public void setJunkItem(JunkItem item) {
        ((TextView) findViewById(R.id.dialog_title)).setText(item.getTitle());
        ((TextView) findViewById(R.id.dialog_size)).setText(
                getContext().getString(R.string.junk_dialog_size, SizeFormatter.formatSize(item.getSize())));
        // GONE also frees the button's space, so non-app items lay out as if the button were
        // absent.
        findViewById(R.id.dialog_boost).setVisibility(item instanceof AppJunkItem ? View.VISIBLE : View.GONE);
    }

    /**
     * Lists the item's paths, each storage root shortened to "Storage".
     */
    public void setJunkPaths(JunkItem item, List<String> storagePaths) {
        StringBuilder text = new StringBuilder();
        for (String path : item.getPaths()) {
            // Only the first root that prefixes the path is replaced, so when one root is a prefix
            // of another, the longer one must come first in storagePaths.
            for (String root : storagePaths) {
                if (path.startsWith(root)) {
                    path = getContext().getString(R.string.junk_storage) + path.substring(root.length());
                    break;
                }
            }
            // The separator goes between paths only, so there is no trailing break; an item with
            // no paths leaves the view empty.
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(path);
        }
        ((TextView) findViewById(R.id.dialog_paths)).setText(text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_clean && cleanListener != null) {
            cleanListener.onClean();
        } else if (id == R.id.dialog_boost && boostListener != null) {
            boostListener.onBoost();
        } else if (id == R.id.dialog_cancel) {
            // With a clean listener set, closing the dialog is left to it. Clean and boost never
            // dismiss the dialog here.
            if (cleanListener != null) {
                cleanListener.onCancel();
            } else {
                dismiss();
            }
        }
    }
}
