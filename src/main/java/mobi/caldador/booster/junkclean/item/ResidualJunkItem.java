/*
 * Adds the owning package names to a plain file item; the list is kept as passed and the field is
 * public, so callers may read or replace it.
 */
package mobi.caldador.booster.junkclean.item;

import java.io.File;
import java.util.List;

/**
 * Folders left behind by uninstalled packages; packageNames are the packages that owned them.
 */
public class ResidualJunkItem extends JunkItem {
    public List<String> packageNames;

    public ResidualJunkItem(String title, String summary, List<File> files, List<String> packageNames) {
        super(title, summary, files);
        this.packageNames = packageNames;
    }
}
