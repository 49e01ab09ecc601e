/*
 * A concrete subclass that only passes its arguments to the abstract model.JunkItem, so a list of
 * plain files can become an item without a type of its own; the APK, residual and app items build
 * on it.
 */
package mobi.caldador.booster.junkclean.item;

import java.io.File;
import java.util.List;

/**
 * A junk item made of plain files, such as an ad cache folder; the base of the service's item
 * types.
 */
public class JunkItem extends mobi.caldador.booster.junkclean.model.JunkItem {

    public JunkItem(String title, String summary, List<File> files) {
        super(title, summary, files);
    }
}
