/*
 * Measures an item's size once in the constructor by walking its files recursively, and changes it
 * only when clean subtracts what it deleted. Selection and the cached icon are plain fields that
 * the list screen sets and reads. sizeOf and delete both recurse into folders, and delete removes
 * children before their folder.
 */
package mobi.caldador.booster.junkclean.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One piece of junk found by JunkCleaner: a title, a summary, the files it stands for and their
 * size. Items start selected. The junkclean.item classes extend this one, so the service and the
 * storage screen share one hierarchy.
 */
public abstract class JunkItem {
    protected final String title;
    protected final String summary;
    protected final List<File> files;
    protected long size;
    private boolean selected = true;
    protected Drawable icon;

    protected JunkItem(String title, String summary, List<File> files) {
        this.title = title;
        this.summary = summary;
        // A null file list becomes an empty one, so size is 0 and getPaths and clean have nothing
        // to do.
        this.files = files == null ? new ArrayList<File>() : files;
        for (File file : this.files) {
            size += sizeOf(file);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public long getSize() {
        return size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<String> getPaths() {
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /**
     * The icon shown in the list, or null for the generic one.
     */
    public Drawable getIcon(Context context) {
        return icon;
    }

    /**
     * Deletes the item's files and returns the bytes freed.
     */
    public long clean() {
        long freed = 0;
        for (File file : files) {
            freed += delete(file);
        }
        // Clamped at 0 so size never goes negative when files grew after the scan; for example,
        // size 100 and freed 120 gives 0.
        size = Math.max(0, size - freed);
        return freed;
    }

    /**
     * Drops the cached icon.
     */
    public void release() {
        icon = null;
    }

    public static long sizeOf(File file) {
        // A plain file counts its length; a missing path or an unreadable folder lists no children
        // and counts 0.
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    private static long delete(File file) {
        long freed = 0;
        // Children go first because File.delete fails on a folder that is not empty.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                freed += delete(child);
            }
        }
        // The length is read before deletion and added only when delete succeeds, so a file that
        // stays is not counted; folders add 0 themselves.
        long length = file.isFile() ? file.length() : 0;
        if (file.delete()) {
            freed += length;
        }
        return freed;
    }
}
