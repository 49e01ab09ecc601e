/*
 * Holds the state of one list group while a scan fills it and the adapter reads it.
 */
package mobi.caldador.booster.modules.storage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.caldador.booster.junkclean.model.JunkItem;

/**
 * One group of the junk list (app cache, ad cache, …): its title, its items, and whether its
 * scan has ended.
 */
public class JunkGroup {
    public final String title;
    /**
     * Copy-on-write, so iterating never throws ConcurrentModificationException when items are
     * added meanwhile; each add copies the array.
     */
    public final List<JunkItem> items = new CopyOnWriteArrayList<>();
    /**
     * Stays false until the scan's end callback sets it.
     */
    public boolean scanFinished = false;

    public JunkGroup(String title) {
        this.title = title;
    }
}
